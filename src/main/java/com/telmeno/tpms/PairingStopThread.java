/*
 * Counterpart of PairingStartThread: it leaves pairing on the settings activity's controller and
 * then turns sensor reports back on, using the activity given at construction.
 */
package com.telmeno.tpms;

/**
 * Runs stopPairing and then enableSensorReport, in that order, off the UI thread.
 */
class PairingStopThread extends Thread {
    final TPMS_Setting_Activity activity;

    PairingStopThread(TPMS_Setting_Activity tpmsSettingActivity) {
        super();
        activity = tpmsSettingActivity;
    }

    @Override
    public void run() {
        super.run();
        activity.controller.stopPairing();
        activity.controller.enableSensorReport();
    }
}
