/*
 * Runnable that records in settingsStore that the adapter is not connected.
 */
package telmeno.carapp;

class LinkLostNotifier implements Runnable {
  LinkLostNotifier(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void run() {
    homeActivity.settingsStore.setConnectAdapter("false");
  }
}
