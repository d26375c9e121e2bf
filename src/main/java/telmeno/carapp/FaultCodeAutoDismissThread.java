/*
 * Background thread that waits ten seconds and then dismisses the activity's progress dialog if it
 * is still showing. An interrupt during the wait skips the dismissal.
 */
package telmeno.carapp;

/**
 * 功能：自动消失故障码线程
 */
class FaultCodeAutoDismissThread extends Thread {

    final FaultCodeActivity activity;

    FaultCodeAutoDismissThread(FaultCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(10000);
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
