/*
 * Writes the chosen entry's text, not its position, to SettingActivity's settingStore through
 * setCarDate.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * values must match the spinner's entries in order. A position past its end throws
 * ArrayIndexOutOfBoundsException.
 */
class CarDateSelectListener implements AdapterView.OnItemSelectedListener {

  final SettingActivity activity;

  private final String[] values;

  /**
   * values is kept by reference and not copied, so later changes to the array are seen here.
   */
  CarDateSelectListener(SettingActivity settingActivity, String[] values) {
    activity = settingActivity;
    this.values = values;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    activity.settingStore.setCarDate(values[position]);
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

}
