/*
 * Waits ten seconds, then dismisses the activity's progress dialog if it is still showing. An
 * interrupt during the wait skips the dismiss and is only logged.
 */
package telmeno.carapp;

class ReadyConditionDismissThread extends Thread {

  final ReadyConditionActivity activity;

  ReadyConditionDismissThread(ReadyConditionActivity readyConditionActivity) {
    activity = readyConditionActivity;
  }

  @Override
  public void run() {
    super.run();
    try {
      Thread.sleep(10000);
      if (activity.progressDialog.isShowing()) {
        activity.progressDialog.dismiss();
      }
    } catch (InterruptedException exception) {
      exception.printStackTrace();
    }
  }

}
