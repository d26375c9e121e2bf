package com.telmeno.tpms;

/**
 * Runs sensor initialisation and then starts monitoring, off the UI thread and in that order.
 */
class SensorInitThread extends Thread {
    final TPMS_Home_Activity activity;

    SensorInitThread(TPMS_Home_Activity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        super.run();
        activity.connection.initSensors();
        activity.connection.startMonitoring();
    }
}
