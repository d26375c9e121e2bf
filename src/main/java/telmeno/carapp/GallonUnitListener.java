/*
 * Maps the gallon radio buttons to index 0 for UK and 1 for US. The index is written to
 * settingStore and to the gauge from mainApp, so the two agree; any other id is ignored.
 */
package telmeno.carapp;

import android.widget.RadioGroup;

import com.telmeno.ot100.R;

class GallonUnitListener implements RadioGroup.OnCheckedChangeListener {

  final SettingActivity activity;

  GallonUnitListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
    case R.id.setting_gallon_UK:
      activity.settingStore.setGallonUnitIndex(0);
      activity.mainApp.getGauge().setGallonUnit(0);
      break;
    case R.id.setting_gallon_US:
      activity.settingStore.setGallonUnitIndex(1);
      activity.mainApp.getGauge().setGallonUnit(1);
      break;
    }
  }

}
