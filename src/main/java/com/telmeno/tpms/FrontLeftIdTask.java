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
        // cancel() only stops later runs. This run still sends both codes below, so each repeats
        // once more.
        if (!owner.activity.alarmsEnabled && !owner.activity.settingsChanged)
            cancel();
        if (!owner.activity.alarmsEnabled) {
            owner.activity.controlHandler.sendEmptyMessage(3);
            owner.activity.alarmsEnabled = true;
        }
        if (!owner.activity.settingsChanged) {
            owner.activity.controlHandler.sendEmptyMessage(9);
            owner.activity.settingsChanged = true;
        }
    }
}
