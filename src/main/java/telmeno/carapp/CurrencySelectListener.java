/*
 * Keeps three things in step when a currency is picked: the stored name, the stored index and the
 * fuel price unit label.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * currencyNames must line up with the spinner entries. The position is stored as a decimal string,
 * e.g. "2".
 */
class CurrencySelectListener implements AdapterView.OnItemSelectedListener {

  final SettingActivity activity;

  CurrencySelectListener(SettingActivity settingActivity) {
    activity = settingActivity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    // A position past the end of currencyNames throws here, before anything is stored.
    activity.settingStore.setCurrency(activity.currencyNames[position]);
    activity.settingStore.setCurrencyIndex(String.valueOf(position));
    activity.fuelPriceUnit.setText(activity.currencyNames[position]);
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

}
