/*
 * Applies tyre data to the screen on its looper. Code 1 shows each reading in the activity's
 * tyreList, which the polling thread fills before posting 1. Code 17 calls clearData, and code 18
 * sets all eight pressure and temperature texts back to white.
 */
package com.telmeno.tpms;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WheelDataHandler extends Handler {
    final TPMS_Home_Activity activity;
    WheelDataHandler(TPMS_Home_Activity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 18:
                activity.rightRearPressure.setTextColor(Color.WHITE);
                activity.rightRearTemperature.setTextColor(Color.WHITE);
                activity.leftRearPressure.setTextColor(Color.WHITE);
                activity.leftRearTemperature.setTextColor(Color.WHITE);
                activity.rightFrontPressure.setTextColor(Color.WHITE);
                activity.rightFrontTemperature.setTextColor(Color.WHITE);
                activity.leftFrontPressure.setTextColor(Color.WHITE);
                activity.leftFrontTemperature.setTextColor(Color.WHITE);
                break;
            case 17:
                activity.clearData();
                break;
            case 1:
                Log.d("TPMS_Home_Activity", "handler 更新轮胎数据");
                // tyreList is read from the activity when the message is handled, so the list
                // shown is whatever the latest poll stored. A null list shows nothing.
                if (activity.tyreList != null) {
                    for (int i = 0; i < activity.tyreList.size(); i++) {
                        TpmsReading tpmd = (TpmsReading) activity.tyreList.get(i);
                        activity.showTyreData(tpmd);
                    }
                }
                break;
        }
    }
}
