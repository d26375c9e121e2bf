/*
 * Saves each spinner pick in SettingActivity's settingStore through setCarTypeIndex. An empty
 * selection changes nothing.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * The raw spinner position is stored as the car type index, with no mapping.
 */
class CarTypeSelectListener implements AdapterView.OnItemSelectedListener {

  final SettingActivity activity;

  CarTypeSelectListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    // Position 0 is the first entry, so stored indexes follow the spinner's entry order.
    activity.settingStore.setCarTypeIndex(position);

  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

}
