/*
 * Answers a confirm dialog shown by MileageAnalyzeActivity. Confirm turns the alarm switch on and
 * cancel turns it off, both through settings.setAlarmSwitcher.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.view.ConfirmCallback;

/**
 * Stores the user's answer in the alarm switch as the string "true" or "false".
 */
class MileageAnalyzeSwitchListener implements ConfirmCallback
{
    MileageAnalyzeSwitchListener(MileageAnalyzeActivity activity)
    {
        mileageActivity = activity;        
    }

    final MileageAnalyzeActivity mileageActivity;
	@Override
	public void onConfirm() {
		mileageActivity.settings.setAlarmSwitcher("true");
	}

	@Override
	public void onCancel() {
		mileageActivity.settings.setAlarmSwitcher("false");
	}
}
