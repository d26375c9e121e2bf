package telmeno.carapp;

import com.telmeno.ot100.R;
import com.telmeno.tpms.TpmsDao;
import com.telmeno.tpms.TpmsSettings;

class LinkOkTask implements Runnable {
  LinkOkTask(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void run() {
    homeActivity.settingsStore.setConnectAdapter("true");
    // The toast shows only while linkOkShown is false; setting it below keeps later runs
    // quiet.
    if (!homeActivity.linkOkShown)
      homeActivity.showToast(homeActivity.getResources()
        .getText(R.string.LINK_OK).toString());
    homeActivity.linkOkShown = true;
    // Runs only while selectedTire is 0 or 1. Setting it to 2 stops later runs from repeating
    // this.
    if (TpmsSettings.selectedTire <= 1) {
      // record the established bluetooth link for the TPMS module
      homeActivity.tpmsManager = TpmsDao.getInstance(homeActivity
        .getApplicationContext());
      homeActivity.tpmsManager.setFirstlinkBluetooth(2);
      TpmsSettings.selectedTire = 2;
    }
  }
}
