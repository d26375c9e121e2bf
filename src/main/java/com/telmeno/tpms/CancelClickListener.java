package com.telmeno.tpms;

import android.content.DialogInterface;

/**
 * Dismissing the dialog this way, or by Back or a tap outside it, sends code 8, restoring save and
 * back without uploading.
 */
class CancelClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final TPMS_Setting_Activity activity;

    CancelClickListener(TPMS_Setting_Activity tpmsSettingActivity) {
        activity = tpmsSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.controlHandler.sendEmptyMessage(8);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.controlHandler.sendEmptyMessage(8);
    }
}
