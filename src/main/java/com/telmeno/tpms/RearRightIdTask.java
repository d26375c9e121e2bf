package com.telmeno.tpms;

import java.util.TimerTask;

/**
 * Resends codes 6 and 12 while the handler keeps clearing their flags.
 */
class RearRightIdTask extends TimerTask {
    final RearRightIdThread owner;

    RearRightIdTask(RearRightIdThread rearRightIdThread) {
        super();
        owner = rearRightIdThread;
    }

    @Override
    public void run() {
        // cancel() only stops later runs. This run still sends both codes below, so each repeats
        // once more.
        if (!owner.activity.alarmsEnabled && !owner.activity.settingsChanged)
            cancel();
        if (!owner.activity.alarmsEnabled) {
            owner.activity.controlHandler.sendEmptyMessage(6);
            owner.activity.alarmsEnabled = true;
        }
        if (!owner.activity.settingsChanged) {
            owner.activity.controlHandler.sendEmptyMessage(12);
            owner.activity.settingsChanged = true;
        }
    }
}
