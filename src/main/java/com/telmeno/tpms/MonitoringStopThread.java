/*
 * Holds the activity passed at construction and, once started, makes both calls on its
 * receiverHelper from this worker thread rather than from the thread that started it.
 */
package com.telmeno.tpms;

/**
 * Started when the TPMS home screen is destroyed: turns the sensor reports and then the monitoring
 * off again, off the UI thread and in that order.
 */
class MonitoringStopThread extends Thread {
    final TPMS_Home_Activity activity;

    MonitoringStopThread(TPMS_Home_Activity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        super.run();
        activity.receiverHelper.disableSensorReport();
        activity.receiverHelper.disableMonitoring();
    }
}
