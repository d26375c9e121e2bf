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
        // cancel() only stops later runs. This run still sends both codes below, so each repeats
        // once more.
        if (!owner.activity.alarmsEnabled && !owner.activity.settingsChanged)
            cancel();
        if (!owner.activity.alarmsEnabled) {
            owner.activity.controlHandler.sendEmptyMessage(5);
            owner.activity.alarmsEnabled = true;
        }
        if (!owner.activity.settingsChanged) {
            owner.activity.controlHandler.sendEmptyMessage(11);
            owner.activity.settingsChanged = true;
        }
    }
}
