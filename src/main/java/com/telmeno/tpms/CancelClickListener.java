package com.telmeno.tpms;

import android.content.DialogInterface;

/**
 * Dismissing the dialog this way sends code 8, restoring save and back without uploading.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final TPMS_Setting_Activity activity;

    CancelClickListener(TPMS_Setting_Activity tpmsSettingActivity) {
        activity = tpmsSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.controlHandler.sendEmptyMessage(8);
    }
}
