/*
 * Runnable that marks the adapter as not connected in settingsStore.
 */
package telmeno.carapp;

class LinkLostTask implements Runnable {
  LinkLostTask(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void run() {
    homeActivity.settingsStore.setConnectAdapter("false");
  }
}
