/*
 * Reloads the activity's fault codes off the UI thread after a clear, then posts the activity's
 * refreshTask to its handler to redraw.
 */
package telmeno.carapp;

/**
 * 功能：清除故障码后重新加载故障码的线程
 */
class FaultCodeClearThread extends Thread {

    final FaultCodeActivity activity;

    FaultCodeClearThread(FaultCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        this.activity.faultCodes = this.activity.loadFaultCodes();
        this.activity.handler.post(this.activity.refreshTask);
    }
}
