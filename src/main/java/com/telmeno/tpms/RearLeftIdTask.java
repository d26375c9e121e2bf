package com.telmeno.tpms;

import java.util.TimerTask;

/**
 * Resends codes 5 and 11 while the handler keeps clearing their flags.
 */
class RearLeftIdTask extends TimerTask {
    final RearLeftIdThread owner;

    RearLeftIdTask(RearLeftIdThread rearLeftIdThread) {
        super();
        owner = rearLeftIdThread;
    }

    @Override
    public void run() {
        // Cancelling the timer only stops later runs and ends its thread. This run still sends
        // both codes below, so each repeats once more.
        if (!owner.activity.alarmsEnabled && !owner.activity.settingsChanged)
            owner.timer.cancel();
        if (!owner.activity.alarmsEnabled) {
            owner.activity.alarmsEnabled = true;
            owner.activity.controlHandler.sendEmptyMessage(5);
        }
        if (!owner.activity.settingsChanged) {
            owner.activity.settingsChanged = true;
            owner.activity.controlHandler.sendEmptyMessage(11);
        }
    }
}
