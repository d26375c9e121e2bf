/*
 * Saves the chosen panel style in settingStore as the string "Black" or "BrickRed". Any other
 * checked id changes nothing, and no live view is updated here.
 */
package telmeno.carapp;

import android.widget.RadioGroup;

import com.telmeno.ot100.R;

class PanelStyleListener implements RadioGroup.OnCheckedChangeListener {

  final SettingActivity activity;

  PanelStyleListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
    case R.id.setting_panelstyle_Black:
      activity.settingStore.setPanelStyle("Black");
      break;
    case R.id.setting_panelstyle_BrickRed:
      activity.settingStore.setPanelStyle("BrickRed");
      break;
    }
  }

}
