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
    /**
     * Message 11 lights flagged tyres, 15 turns all four off, 16 shows an alarm reading and 19
     * counts active updates per wheel.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only flagged corners change, so unflagged ones keep what they show and 15 is what
            // turns them off. Mode 1 uses the "2" drawables and mode 2 the plain ones. Any other
            // mode changes nothing.
            case 11:
                if (activity.orientationMode == 1) {
                    if (TPMS_Home_Activity.leftFrontWarning) {
                        activity.tyreLeftFront
                                .setBackgroundResource(R.drawable.tpms_warning_lefttop2);
                        activity.tyreWarningLeftFront.setVisibility(View.VISIBLE);
                    }
                    if (TPMS_Home_Activity.rightFrontWarning) {
                        activity.tyreRightFront
                                .setBackgroundResource(R.drawable.tpms_warning_righttop2);
                        activity.tyreWarningRightFront.setVisibility(View.VISIBLE);
                    }

                    if (TPMS_Home_Activity.leftRearWarning) {
                        activity.tyreLeftRear
                                .setBackgroundResource(R.drawable.tpms_warning_leftdown2);
                        activity.tyreWarningLeftRear.setVisibility(View.VISIBLE);
                    }
                    if (TPMS_Home_Activity.rightRearWarning) {
                        activity.tyreRightRear
                                .setBackgroundResource(R.drawable.tpms_warning_rightdown2);
                        activity.tyreWarningRightRear.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                if (activity.orientationMode == 2) {
                    if (TPMS_Home_Activity.leftFrontWarning) {
                        activity.tyreLeftFront
                                .setBackgroundResource(R.drawable.tpms_warning_lefttop);
                        activity.tyreWarningLeftFront.setVisibility(View.VISIBLE);
                    }

                    if (TPMS_Home_Activity.rightFrontWarning) {
                        activity.tyreRightFront
                                .setBackgroundResource(R.drawable.tpms_warning_righttop);
                        activity.tyreWarningRightFront.setVisibility(View.VISIBLE);
                    }

                    if (TPMS_Home_Activity.leftRearWarning) {
                        activity.tyreLeftRear
                                .setBackgroundResource(R.drawable.tpms_warning_leftdown);
                        activity.tyreWarningLeftRear.setVisibility(View.VISIBLE);
                    }
                    if (TPMS_Home_Activity.rightRearWarning) {
                        activity.tyreRightRear
                                .setBackgroundResource(R.drawable.tpms_warning_rightdown);
                        activity.tyreWarningRightRear.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 16:
                Log.d("TPMS_Home_Activity", "我收到报警数据了，放心吧~~~");
                TpmsReading tpmd = (TpmsReading) msg.obj;
                activity.showTyreStatus(tpmd);
                // The polling thread reads the tyre list on its next pass when tyreUpdatePending
                // is set, instead of waiting for the refresh interval.
                activity.tyreUpdatePending = true;
                break;
            case 15:
                activity.tyreLeftFront.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.tyreRightFront.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.tyreLeftRear.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.tyreRightRear.setBackgroundResource(R.drawable.tpms_warning_off);
                activity.tyreWarningLeftFront.setVisibility(View.INVISIBLE);
                activity.tyreWarningRightFront.setVisibility(View.INVISIBLE);
                activity.tyreWarningLeftRear.setVisibility(View.INVISIBLE);
                activity.tyreWarningRightRear.setVisibility(View.INVISIBLE);
                break;
            case 19:
                // The flag is set before the tap check, so the early read happens even while the
                // counters are hidden.
                activity.tyreUpdatePending = true;
                TpmsReading receiver = (TpmsReading) msg.obj;
                // Counters update only once titleTapCount reaches 6. Codes 1, 2, 3 and 4 map to
                // Rf, Lf, Rr and Lr, and other codes are ignored.
                if (activity.titleTapCount < 6) {
                    break;
                }
                switch (receiver.getCode()) {
                    case 1:
                        activity.updateCountRf++;
                        activity.testUpdateRf.setText("主动更新" + activity.updateCountRf + "次");
                        break;
                    case 3:
                        activity.updateCountRr++;
                        activity.testUpdateRr.setText("主动更新" + activity.updateCountRr + "次");
                        break;
                    case 4:
                        activity.updateCountLr++;
                        activity.testUpdateLr.setText("主动更新" + activity.updateCountLr + "次");
                        break;
                    case 2:
                        activity.updateCountLf++;
                        activity.testUpdateLf.setText("主动更新" + activity.updateCountLf + "次");
                        break;
                }
                break;
        }
    }
}
