/*
 * Turns the integer codes posted by the wheel ID threads, their timer tasks, the upload threads
 * and the cancel listener into UI changes on the activity. The no-argument Handler constructor
 * binds it to the Looper of the thread that creates it, so the views are touched only there. Codes
 * 1, 2 and 7 show toasts, 3 to 6 show a paired ID in one wheel's field, 8 re-enables save and
 * back, and 9 to 12 re-enable the ID buttons. Cases 3 to 6 clear alarmsEnabled and cases 9 to 12
 * clear settingsChanged. The timer tasks check these flags, so an ID result is normally applied
 * twice before the timer stops.
 */
package com.telmeno.tpms;

import android.os.Handler;
import android.os.Message;

import com.telmeno.ot100.R;

class SettingMessageHandler extends Handler {
    final TPMS_Setting_Activity activity;

    SettingMessageHandler(TPMS_Setting_Activity tpmsSettingActivity) {
        super();
        activity = tpmsSettingActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        // Posted by UploadThread and UploadLimitThread only when writeThresholds returns 1.
        case 1:
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setting_updata_done));
            break;

        case 2:
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setting_updata_false));
            break;

        // Clearing alarmsEnabled lets the left-front timer task post this code once more on its
        // next tick, which sets the same text again.
        case 3:
            activity.alarmsEnabled = false;
            // pairedId was stored by the worker thread before it posted this code.
            activity.leftFrontIdText.setText(activity.pairedId);
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setID_left_front_done));
            break;

        // Same as code 3 for the right-front field, posted by FrontRightIdThread and its task.
        case 4:
            activity.alarmsEnabled = false;
            activity.rightFrontIdText.setText(activity.pairedId);
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setID_right_front_done));
            break;

        // Same as code 3 for the left-rear field, posted by RearLeftIdThread and its task.
        case 5:
            activity.alarmsEnabled = false;
            activity.leftRearIdText.setText(activity.pairedId);
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setID_left_rear_done));
            break;

        // Same as code 3 for the right-rear field, posted by RearRightIdThread and its task.
        case 6:
            activity.alarmsEnabled = false;
            activity.rightRearIdText.setText(activity.pairedId);
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setID_right_rear_done));
            break;

        // Every wheel's ID thread posts this code when readPairedId returns null.
        case 7:
            activity.showToast(activity.getResources().getString(
                    R.string.TPMS_setID_left_rear_false));
            break;

        // Posted after every upload, whatever writeThresholds returned, and by
        // CancelClickListener. 0xFF05D1D0 is an opaque ARGB colour, the same one given to every
        // re-enabled button.
        case 8:
            activity.saveButton.setClickable(true);
            activity.saveButton
                    .setBackgroundResource(R.drawable.tpms_setting_button_on);
            activity.saveButton.setTextColor(0xFF05D1D0);
            activity.backButton.setClickable(true);
            activity.backButton.setBackgroundResource(R.drawable.tpms_button_on);
            activity.backButton.setTextColor(0xFF05D1D0);
            // Clearing savingSettings marks the save flow as finished, whether or not the upload
            // succeeded.
            activity.savingSettings = false;
            break;

        case 9:
            // Clearing settingsChanged makes the timer task resend this code on its next tick.
            activity.settingsChanged = false;
            // All four ID buttons and save become clickable, but only the left-front button and
            // back are restyled. Save's look is left as it was.
            activity.leftFrontIdButton.setClickable(true);
            activity.rightFrontIdButton.setClickable(true);
            activity.leftRearIdButton.setClickable(true);
            activity.rightRearSetButton.setClickable(true);
            activity.saveButton.setClickable(true);
            activity.setIdInProgress = false;
            activity.leftFrontIdButton
                    .setBackgroundResource(R.drawable.tpms_setting_button_on);
            activity.leftFrontIdButton.setTextColor(0xFF05D1D0);
            activity.backButton.setClickable(true);
            activity.backButton.setBackgroundResource(R.drawable.tpms_button_on);
            activity.backButton.setTextColor(0xFF05D1D0);
            break;

        // Same as code 9, except that the right-front button is the one restyled.
        case 10:
            activity.settingsChanged = false;
            activity.leftFrontIdButton.setClickable(true);
            activity.rightFrontIdButton.setClickable(true);
            activity.leftRearIdButton.setClickable(true);
            activity.rightRearSetButton.setClickable(true);
            activity.saveButton.setClickable(true);
            activity.setIdInProgress = false;
            activity.rightFrontIdButton
                    .setBackgroundResource(R.drawable.tpms_setting_button_on);
            activity.rightFrontIdButton.setTextColor(0xFF05D1D0);
            activity.backButton.setClickable(true);
            activity.backButton.setBackgroundResource(R.drawable.tpms_button_on);
            activity.backButton.setTextColor(0xFF05D1D0);
            break;

        // Same as code 9, except that the left-rear button is the one restyled.
        case 11:
            activity.settingsChanged = false;
            activity.leftFrontIdButton.setClickable(true);
            activity.rightFrontIdButton.setClickable(true);
            activity.leftRearIdButton.setClickable(true);
            activity.rightRearSetButton.setClickable(true);
            activity.saveButton.setClickable(true);
            activity.setIdInProgress = false;
            activity.leftRearIdButton
                    .setBackgroundResource(R.drawable.tpms_setting_button_on);
            activity.leftRearIdButton.setTextColor(0xFF05D1D0);
            activity.backButton.setClickable(true);
            activity.backButton.setBackgroundResource(R.drawable.tpms_button_on);
            activity.backButton.setTextColor(0xFF05D1D0);
            break;

        // Same as code 9, except that the right-rear button is the one restyled.
        case 12:
            activity.settingsChanged = false;
            activity.leftFrontIdButton.setClickable(true);
            activity.rightFrontIdButton.setClickable(true);
            activity.leftRearIdButton.setClickable(true);
            activity.rightRearSetButton.setClickable(true);
            activity.saveButton.setClickable(true);
            activity.setIdInProgress = false;
            activity.rightRearSetButton
                    .setBackgroundResource(R.drawable.tpms_setting_button_on);
            activity.rightRearSetButton.setTextColor(0xFF05D1D0);
            activity.backButton.setClickable(true);
            activity.backButton.setBackgroundResource(R.drawable.tpms_button_on);
            activity.backButton.setTextColor(0xFF05D1D0);
            break;

        // Codes outside 1 to 12 are ignored.
        default:
            break;
        }
    }
}
