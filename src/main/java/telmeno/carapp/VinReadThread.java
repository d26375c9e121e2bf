/*
 * One-shot thread that waits five seconds, then reads version info, the serial number and a
 * calibration id through VehicleDataReader. It stores the VIN in carInfoStore and the device
 * address under MAC in carInformation preferences, then clears the shared address.
 */
package telmeno.carapp;

import android.util.Log;

import com.zenmeno.android.bluetooth.SharedConfig;
import com.zenmeno.android.iCard.service.VehicleDataReader;
import com.zenmeno.android.iCard.util.PreferenceStore;

class VinReadThread extends Thread {
  VinReadThread(HomeActivity activity) {
    homeActivity = activity;
  }
  final HomeActivity homeActivity;

  @Override
  public void run() {
    super.run();
    try {
      sleep(5000L);
    } catch (InterruptedException interruptedE) {
      interruptedE.printStackTrace();
    }
    VehicleDataReader reader = new VehicleDataReader(
      homeActivity.context);
    reader.readVersionInfo();
    String vin = reader.readSerialNumber();
    homeActivity.vin = vin;
    // Only a 17-character value is saved under VIN; the vin field takes the value whatever its
    // length.
    if (homeActivity.vin.length() == 17)
      homeActivity.carInfoStore.putValue("VIN", vin);
    String hwtag = reader.readCalibrationId();
    Log.d("HomeActivity", (new StringBuilder("Hardware tag:"))
      .append(hwtag).toString());
    String mac = SharedConfig.deviceAddress;
    PreferenceStore store = new PreferenceStore(homeActivity.context,
      "carInformation");
    store.putValue("MAC", mac);
    // The address is cleared after it is saved, so a later run would store whatever SharedConfig
    // then holds.
    SharedConfig.setDeviceAddress(null);
  }
}
