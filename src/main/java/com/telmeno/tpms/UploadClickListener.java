/*
 * When its dialog button is clicked, starts an UploadLimitThread, so writeThresholds runs off the
 * UI thread and the results come back as handler codes 1 and 8.
 */
package com.telmeno.tpms;

import android.content.DialogInterface;

class UploadClickListener implements DialogInterface.OnClickListener {
    final TPMS_Setting_Activity activity;

    UploadClickListener(TPMS_Setting_Activity tpmsSettingActivity) {
        activity = tpmsSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        UploadLimitThread uploadthread = new UploadLimitThread(this);
        uploadthread.start();
    }
}
