/*
 * Runnable that sets the stored adapter connection flag to false.
 */
package telmeno.carapp;

class LinkLostReset implements Runnable {
  LinkLostReset(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void run() {
    homeActivity.settingsStore.setConnectAdapter("false");
  }
}
