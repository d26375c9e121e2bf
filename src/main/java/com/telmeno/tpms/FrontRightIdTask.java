package com.telmeno.tpms;

import java.util.TimerTask;

/**
 * Resends codes 4 and 10 while the handler keeps clearing their flags.
 */
class FrontRightIdTask extends TimerTask {
    final FrontRightIdThread owner;

    FrontRightIdTask(FrontRightIdThread frontRightIdThread) {
        super();
        owner = frontRightIdThread;
    }

    @Override
    public void run() {
        // cancel() only stops later runs. This run still sends both codes below, so each repeats
        // once more.
        if (!owner.activity.alarmsEnabled && !owner.activity.settingsChanged)
            cancel();
        if (!owner.activity.alarmsEnabled) {
            owner.activity.controlHandler.sendEmptyMessage(4);
            owner.activity.alarmsEnabled = true;
        }
        if (!owner.activity.settingsChanged) {
            owner.activity.controlHandler.sendEmptyMessage(10);
            owner.activity.settingsChanged = true;
        }
    }
}
