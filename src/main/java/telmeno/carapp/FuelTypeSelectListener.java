/*
 * Reacts to a fuel type pick by storing its position. It then sends one of two commands through
 * connectionService, chosen by the stored index.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the position as the fuel type index, then sends the adapter one of two five-byte commands.
 */
class FuelTypeSelectListener implements AdapterView.OnItemSelectedListener {
  final SettingActivity activity;

  FuelTypeSelectListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    // Stored first, because the branch below reads the index back from settingStore rather than
    // using position.
    activity.settingStore.setFuelTypeIndex(position);
    // adapter commands; the last two bytes are swapped between the two variants
    byte[] commandA = { (byte) 0x55, (byte) 0xAA, (byte) 0x02, (byte) 0x45, (byte) 0x47 };
    byte[] commandB = { (byte) 0x55, (byte) 0xAA, (byte) 0x02, (byte) 0x47, (byte) 0x45 };

    // Position 0 sends commandA and every other position sends commandB. The spinner also fires
    // this on first layout, so a command goes out then too.
    if (activity.settingStore.getFuelTypeIndex() == 0) {
      activity.connectionService.sendCommand(commandA);
    } else {
      activity.connectionService.sendCommand(commandB);
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

}
