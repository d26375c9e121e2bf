/*
 * Drives the four corner warning lights and the tyre readouts from messages on its looper. Code 11
 * only turns on lights for tyres whose static alarm flag is set, and code 15 turns all four off.
 * Alternating the two, as the home handler's tick does, makes the flagged corners blink. Code 16
 * carries one TpmsReading to display. Code 19 carries one whose code picks which corner counter to
 * raise.
 */
package com.telmeno.tpms;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.telmeno.ot100.R;

/**
 * Updates the four-corner warning indicators and tyre readings.
 */
class WarningLightHandler extends Handler {
    final TPMS_Home_Activity activity;

    WarningLightHandler(TPMS_Home_Activity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // orientationMode 1 uses the drawables whose names end in 2 and mode 2 uses the plain
            // ones; any other mode leaves the lights alone. Corners without a flag are not touched
            // here, so a light that is already on stays on until code 15.
            case 11:
                if (activity.orientationMode == 1) {
                    if (TPMS_Home_Activity.leftFrontAlarm) {
                        activity.leftFrontLayout
                                .setBackgroundResource(R.drawable.tpms_warning_lefttop2);
                        activity.leftFrontTyreWarning.setVisibility(View.VISIBLE);
                    }
                    if (TPMS_Home_Activity.rightFrontAlarm) {
                        activity.rightFrontLayout
                                .setBackgroundResource(R.drawable.tpms_warning_righttop2);
                        activity.rightFrontTyreWarning.setVisibility(View.VISIBLE);
                    }

                    if (TPMS_Home_Activity.leftRearAlarm) {
                        activity.leftRearLayout
                                .setBackgroundResource(R.drawable.tpms_warning_leftdown2);
                        activity.leftRearTyreWarning.setVisibility(View.VISIBLE);
                    }
                    if (TPMS_Home_Activity.rightRearAlarm) {
                        activity.rightRearLayout
                                .setBackgroundResource(R.drawable.tpms_warning_rightdown2);
                        activity.rightRearTyreWarning.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                if (activity.orientationMode == 2) {
                    if (TPMS_Home_Activity.leftFrontAlarm) {
                        activity.leftFrontLayout
                                .setBackgroundResource(R.drawable.tpms_warning_lefttop);
                        activity.leftFrontTyreWarning.setVisibility(View.VISIBLE);
                    }

                    if (TPMS_Home_Activity.rightFrontAlarm) {
                        activity.rightFrontLayout
                                .setBackgroundResource(R.drawable.tpms_warning_righttop);
                        activity.rightFrontTyreWarning.setVisibility(View.VISIBLE);
                    }

                    if (TPMS_Home_Activity.leftRearAlarm) {
                        activity.leftRearLayout
                                .setBackgroundResource(R.drawable.tpms_warning_leftdown);
                        activity.leftRearTyreWarning.setVisibility(View.VISIBLE);
                    }
                    if (TPMS_Home_Activity.rightRearAlarm) {
                        activity.rightRearLayout
                                .setBackgroundResource(R.drawable.tpms_warning_rightdown);
                        activity.rightRearTyreWarning.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 16:
                Log.d("TPMS_Home_Activity", "我收到报警数据了，放心吧~~~");
                // msg.obj must be a TpmsReading; any other object makes this cast throw.
                TpmsReading tpmd = (TpmsReading) msg.obj;
                activity.showTyreData(tpmd);
                // The polling thread reads the tyre list on its next pass when readTyreData
                // is set, instead of waiting for the refresh interval.
                activity.readTyreData = true;
                break;
            case 15:
                // Code 15 resets all four corners regardless of the alarm flags, which makes it
                // the off half of each blink.
                activity.leftFrontLayout.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.rightFrontLayout.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.leftRearLayout.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.rightRearLayout.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.leftFrontTyreWarning.setVisibility(View.INVISIBLE);
                activity.rightFrontTyreWarning.setVisibility(View.INVISIBLE);
                activity.leftRearTyreWarning.setVisibility(View.INVISIBLE);
                activity.rightRearTyreWarning.setVisibility(View.INVISIBLE);
                break;
            case 19:
                // readTyreData is set before the titleClickCount check, so a fresh tyre list is
                // requested even when the counters are not updated.
                activity.readTyreData = true;
                TpmsReading receiver = (TpmsReading) msg.obj;
                // Counters update only once titleClickCount reaches 6. Codes 1, 2, 3 and 4 map to
                // Rf, Lf, Rr and Lr, and other codes are ignored.
                if (activity.titleClickCount < 6) {
                    break;
                }
                // The counters only go up in this handler, and each text shows the running total,
                // for example a third update from code 1 shows 3.
                switch (receiver.getCode()) {
                    case 1:
                        activity.rightFrontUpdateCount++;
                        activity.rightFrontUpdateText.setText("主动更新" + activity.rightFrontUpdateCount + "次");
                        break;
                    case 3:
                        activity.rightRearUpdateCount++;
                        activity.rightRearUpdateText.setText("主动更新" + activity.rightRearUpdateCount + "次");
                        break;
                    case 4:
                        activity.leftRearUpdateCount++;
                        activity.leftRearUpdateText.setText("主动更新" + activity.leftRearUpdateCount + "次");
                        break;
                    case 2:
                        activity.leftFrontUpdateCount++;
                        activity.leftFrontUpdateText.setText("主动更新" + activity.leftFrontUpdateCount + "次");
                        break;
                }
                break;
        }
    }
}
