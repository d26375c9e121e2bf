/*
 * Applies the radio choice between metric and English units in four places: settingStore, the
 * speed and temperature unit labels, the gallon rows and the gauge taken from mainApp.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.RadioGroup;

import com.telmeno.ot100.R;

/**
 * Switches the whole unit system, 0 metric and 1 English, in both the store and the live config.
 * Both must change together.
 */
class UnitSystemListener implements RadioGroup.OnCheckedChangeListener {

  final SettingActivity activity;

  UnitSystemListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // An id that matches neither button leaves everything as it was.
    switch (checkedId) {
    case R.id.setting_unit_Metric:
      activity.settingStore.setUnitIndex(0);
      activity.maxSpeedUnit.setText(R.string.common_unit_KMPH);
      activity.waterTempUnit.setText(R.string.common_unit_DegreesCelsius);
      // The gallon rows are visible only with English units.
      activity.gallonRow.setVisibility(View.GONE);
      activity.gallonLineRow.setVisibility(View.GONE);
      // The gauge takes the same number as setUnitIndex above. If the two differed, the gauge
      // would show units other than the ones the settings screen shows.
      activity.mainApp.getGauge().setUnitSystem(0);
      break;
    case R.id.setting_unit_English:
      activity.settingStore.setUnitIndex(1);
      activity.maxSpeedUnit.setText(R.string.common_unit_Mile);
      activity.waterTempUnit.setText(R.string.common_unit_Fahrenheit);
      activity.gallonRow.setVisibility(View.VISIBLE);
      activity.gallonLineRow.setVisibility(View.VISIBLE);
      activity.mainApp.getGauge().setUnitSystem(1);
      break;
    }
  }
}
