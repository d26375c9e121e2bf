/*
 * Background loop that runs once a second with no end, and an interrupt is only printed. Each pass
 * syncs the stored Bluetooth-enabled flag with the adapter and posts HomeActivity runnables to its
 * UI handler for the phone and link state.
 */
package telmeno.carapp;

import com.zenmeno.android.bluetooth.SharedConfig;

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
      // The post below uses the stored value read before the sync, so a change reaches the phone
      // runnables one pass later.
      boolean isBluetoothOpen = Boolean.parseBoolean(homeActivity.settingsStore
        .getIsBluetoothEnabled());
      if (homeActivity.bluetoothAdapter.isEnabled() != isBluetoothOpen)
        homeActivity.settingsStore.setIsBluetoothEnabled(String
          .valueOf(homeActivity.bluetoothAdapter.isEnabled()));
      if (isBluetoothOpen)
        homeActivity.UIHandler.post(homeActivity.phoneOnRunnable);
      else
        homeActivity.UIHandler.post(homeActivity.phoneOffRunnable);
      // States 0 to 2 each post their own link runnable plus ecuOffRunnable. State 3 posts
      // connectedRunnable and ecuOnRunnable. Any other value posts nothing.
      switch (SharedConfig.connectionState) {
        case 0:
          homeActivity.UIHandler.post(homeActivity.linkLostRunnable);
          homeActivity.UIHandler.post(homeActivity.ecuOffRunnable);
          break;

        case 1:
          homeActivity.UIHandler.post(homeActivity.resetRunnable);
          homeActivity.UIHandler.post(homeActivity.ecuOffRunnable);
          break;

        case 2:
          homeActivity.UIHandler.post(homeActivity.clearRunnable);
          homeActivity.UIHandler.post(homeActivity.ecuOffRunnable);
          break;

        case 3:
          homeActivity.UIHandler.post(homeActivity.connectedRunnable);
          homeActivity.UIHandler.post(homeActivity.ecuOnRunnable);
          break;
      }
    } while (true);
  }
}
