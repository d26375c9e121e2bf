/*
 * Handles a tap on a device row. It stops discovery, takes a MAC address from the row text, stores
 * it in SharedConfig and carInfo, and returns RESULT_OK.
 */
package telmeno.carapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenmeno.android.bluetooth.SharedConfig;

class DeviceListClickListener implements AdapterView.OnItemClickListener {

  final DeviceListActivity activity;

  DeviceListClickListener(DeviceListActivity deviceListActivity) {
    activity = deviceListActivity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.bluetoothAdapter.cancelDiscovery();
    String info = ((TextView) view).getText().toString();
    // The address is the last 17 characters, the length of a colon-separated MAC. Shorter text or
    // an invalid address leaves the activity open.
    if (info.length() >= 17) {
      String address = info.substring(info.length() - 17).trim();

      if (BluetoothAdapter.checkBluetoothAddress(address)) {

        SharedConfig.setDeviceAddress(address);

        activity.carInfo.putValue("MAC", address);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      }
    }

  }

}
