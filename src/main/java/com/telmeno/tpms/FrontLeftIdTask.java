package com.telmeno.tpms;

import java.util.TimerTask;

/**
 * Resends codes 3 and 9 while the handler keeps clearing their flags.
 */
class FrontLeftIdTask extends TimerTask {
    final FrontLeftIdThread owner;

    FrontLeftIdTask(FrontLeftIdThread frontLeftIdThread) {
        super();
        owner = frontLeftIdThread;
    }

    @Override
    public void run() {
        // Cancelling the timer only stops later runs and ends its thread. This run still sends
        // both codes below, so each repeats once more.
        if (!owner.activity.alarmsEnabled && !owner.activity.settingsChanged)
            owner.timer.cancel();
        if (!owner.activity.alarmsEnabled) {
            owner.activity.alarmsEnabled = true;
            owner.activity.controlHandler.sendEmptyMessage(3);
        }
        if (!owner.activity.settingsChanged) {
            owner.activity.settingsChanged = true;
            owner.activity.controlHandler.sendEmptyMessage(9);
        }
    }
}
