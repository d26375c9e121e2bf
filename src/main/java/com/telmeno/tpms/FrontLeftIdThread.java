/*
 * Reads the paired sensor ID for position "02" on a worker thread and stores it in the activity's
 * shared pairedId. On success it clears setIdInProgress, starts the repeating task and posts codes
 * 3 and 9. On a null result it posts 7 then 9, and no timer starts.
 */
package com.telmeno.tpms;

import java.util.Timer;
import java.util.TimerTask;

class FrontLeftIdThread extends Thread {
    Timer timer;
    final TPMS_Setting_Activity activity;

    FrontLeftIdThread(TPMS_Setting_Activity tpmsSettingActivity) {
        super();
        activity = tpmsSettingActivity;
    }

    private void startTimer() {
        TimerTask task = new FrontLeftIdTask(this);
        timer = new Timer();
        // First run at 4 s, then every 4 s until the task cancels the timer.
        timer.schedule(task, 4000L, 4000L);
    }

    @Override
    public void run() {
        super.run();
        activity.pairedId = activity.controller.readPairedId("02");
        if (activity.pairedId != null) {
            activity.setIdInProgress = false;
            // By the first tick at 4 s the handler has usually cleared both flags, so the task
            // cancels itself and posts 3 and 9 once more.
            startTimer();
            activity.controlHandler.sendEmptyMessage(3);
            activity.controlHandler.sendEmptyMessage(9);
        } else {
            activity.controlHandler.sendEmptyMessage(7);
            activity.controlHandler.sendEmptyMessage(9);
        }
    }
}
