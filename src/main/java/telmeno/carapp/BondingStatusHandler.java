/*
 * Handler that turns bonding status codes into feedback on HomeActivity. Codes 6 and 8 show toasts
 * from string resources. Code 7 records the pairing in settingsStore and switches the car status
 * icon. Any other code is ignored.
 */
package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

import com.telmeno.ot100.R;

class BondingStatusHandler extends Handler {
  BondingStatusHandler(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      case 6:
        homeActivity.showToast(homeActivity.getResources()
          .getText(R.string.BLUETOOTHBONDING).toString());
        break;

      case 8:
        homeActivity.showToast(homeActivity.getResources()
          .getText(R.string.BLUETOOTHBONDFALL).toString());
        break;

      case 7:
        homeActivity.settingsStore.setIsParired("true");
        homeActivity.carStatusIcon.setImageResource(R.drawable.status_ecu);
        break;
      default:
        break;
    }
  }
}
