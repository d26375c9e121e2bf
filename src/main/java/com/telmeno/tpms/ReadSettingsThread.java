package com.telmeno.tpms;

/**
 * Runs readSettings and then applySettings, in that order, off the UI thread.
 */
class ReadSettingsThread extends Thread {
    final TPMS_Setting_Activity activity;

    ReadSettingsThread(TPMS_Setting_Activity tpmsSettingActivity) {
        super();
        activity = tpmsSettingActivity;
    }

    @Override
    public void run() {
        super.run();
        activity.controller.readSettings();
        activity.controller.applySettings();
    }
}
