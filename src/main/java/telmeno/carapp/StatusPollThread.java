package telmeno.carapp;

import com.zenmeno.android.bluetooth.SharedConfig;

/**
 * Polls once a second and never exits. An interrupt is only logged, and the loop continues.
 */
class StatusPollThread extends Thread {
  StatusPollThread(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void run() {
    super.run();
    do {
      try {
        sleep(1000L);
      } catch (InterruptedException interruptedE) {
        interruptedE.printStackTrace();
      }
      // Writes the adapter state back to the store when the two differ. This pass still posts
      // according to the value read before the update.
      boolean isBluetoothOpen = Boolean.parseBoolean(homeActivity.settingsStore
        .getBluetoothOpen());
      if (homeActivity.bluetoothAdapter.isEnabled() != isBluetoothOpen)
        homeActivity.settingsStore.setBluetoothOpen(String
          .valueOf(homeActivity.bluetoothAdapter.isEnabled()));
      if (isBluetoothOpen)
        homeActivity.handler.post(homeActivity.showConnectingRunnable);
      else
        homeActivity.handler.post(homeActivity.disconnectedRunnable);
      // Each known code posts its state runnable followed by a second runnable. Unknown codes post
      // nothing.
      switch (SharedConfig.code) {
        case 0:
          homeActivity.handler.post(homeActivity.reconnectRunnable);
          homeActivity.handler.post(homeActivity.idleRunnable);
          break;

        case 1:
          homeActivity.handler.post(homeActivity.resetRunnable);
          homeActivity.handler.post(homeActivity.idleRunnable);
          break;

        case 2:
          homeActivity.handler.post(homeActivity.clearRunnable);
          homeActivity.handler.post(homeActivity.idleRunnable);
          break;

        case 3:
          homeActivity.handler.post(homeActivity.connectedRunnable);
          homeActivity.handler.post(homeActivity.refreshRunnable);
          break;
      }
    } while (true);
  }
}
