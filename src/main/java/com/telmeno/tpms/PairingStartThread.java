/*
 * Worker thread that reaches the settings activity's controller through the reference given at
 * construction. The two controller calls happen only after start() is called.
 */
package com.telmeno.tpms;

/**
 * Runs startPairing and then disableSensorReport, in that order, off the UI thread.
 */
class PairingStartThread extends Thread {
    final TPMS_Setting_Activity activity;

    PairingStartThread(TPMS_Setting_Activity tpmsSettingActivity) {
        super();
        activity = tpmsSettingActivity;
    }

    @Override
    public void run() {
        super.run();
        activity.controller.startPairing();
        activity.controller.disableSensorReport();
    }
}
