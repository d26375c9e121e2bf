/*
 * Loads conditions off the UI thread into activity.conditions. It then posts activity.runnable
 * through activity.handler to display them.
 */
package telmeno.carapp;

class ReadyConditionFetchThread extends Thread {

  final ReadyConditionActivity activity;

  ReadyConditionFetchThread(ReadyConditionActivity readyConditionActivity) {
    activity = readyConditionActivity;
  }

  @Override
  public void run() {
    super.run();
    activity.conditions = activity.loadConditions();
    activity.handler.post(activity.runnable);
  }

}
