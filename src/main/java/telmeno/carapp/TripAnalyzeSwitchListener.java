/*
 * Stores the dialog's answer as the alarm switch: confirm saves "true" and cancel saves "false",
 * both as strings in preferences.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.view.ConfirmCallback;

class TripAnalyzeSwitchListener implements ConfirmCallback {

  final TripAnalyzeActivity activity;

  TripAnalyzeSwitchListener(TripAnalyzeActivity tripAnalyzeActivity) {
    activity = tripAnalyzeActivity;
  }

  @Override
  public void onConfirm() {
    activity.preferences.setAlarmSwitcher("true");
  }

  @Override
  public void onCancel() {
    activity.preferences.setAlarmSwitcher("false");
  }
}
