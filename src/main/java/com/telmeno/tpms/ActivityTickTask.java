package com.telmeno.tpms;

import java.util.TimerTask;

/**
 * Posts tick message 9 to uiHandler, so each timer tick is handled on that handler's looper.
 */
class ActivityTickTask extends TimerTask {
    final TPMS_Home_Activity activity;

    ActivityTickTask(TPMS_Home_Activity activity){
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(9);
    }
}
