/*
 * Does the same upload as UploadLimitThread but holds the activity directly. Code 1 is posted only
 * when writeThresholds returns 1, and code 8 always follows to restore save and back.
 */
package com.telmeno.tpms;

class UploadThread extends Thread {
    final TPMS_Setting_Activity activity;

    UploadThread(TPMS_Setting_Activity tpmsSettingActivity) {
        super();
        activity = tpmsSettingActivity;
    }

    @Override
    public void run() {
        super.run();
        int i = activity.controller.writeThresholds(activity.pendingSettings);
        System.out.println("设置上下限数据上传完");
        if (i == 1) {
            activity.controlHandler.sendEmptyMessage(1);
            System.out.println("上传成功");
        }
        activity.controlHandler.sendEmptyMessage(8);
    }
}
