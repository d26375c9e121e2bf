/*
 * Reacts to the pressure-unit radio group on the settings screen. It stores the chosen unit in the
 * activity's shared static pressureUnit, 1 for bar and 2 for psi, and rewrites the four pressure
 * limit labels from their seek bar positions in that unit. It then saves the unit through the
 * activity's settingManager. The seek bars keep counting tenths of a bar whichever unit is shown.
 */
package com.telmeno.tpms;

import android.widget.RadioGroup;

import com.telmeno.ot100.R;

class PressureUnitListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final TPMS_Setting_Activity activity;

	PressureUnitListener(TPMS_Setting_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the bar button counts as psi, so an unexpected id falls into the psi
		// branch.
		TPMS_Setting_Activity.pressureUnit = checkedId == R.id.radioButton_bar ? 1 : 2;
		// Progress counts tenths of a bar, so progress 25 is shown as 2.5 through the one-decimal
		// format.
		if (TPMS_Setting_Activity.pressureUnit == 1) {// 选择Bar按钮
			activity.epipodiumUpperLimitData
					.setText(new StringBuilder().append(
							activity.decimalFormat
									.format(activity.epipodiumUpperLimitBar
											.getProgress() * 0.1)).toString());
			activity.epipodiumLowerLimitData
					.setText(new StringBuilder().append(
							activity.decimalFormat
									.format(activity.epipodiumLowerLimitBar
											.getProgress() * 0.1)).toString());
			activity.backshaftUpperLimitData
					.setText(new StringBuilder().append(
							activity.decimalFormat
									.format(activity.backshaftUpperLimitBar
											.getProgress() * 0.1)).toString());
			activity.backshaftLowerLimitData
					.setText(new StringBuilder().append(
							activity.decimalFormat
									.format(activity.backshaftLowerLimitBar
											.getProgress() * 0.1)).toString());
		} else { // 选择Psi按钮
			// Multiplying by 1.45 is tenths of a bar times 14.5; progress 20 is shown as 29.0 psi.
			activity.epipodiumUpperLimitData.setText(new StringBuilder().append(
					activity.decimalFormat.format(activity.epipodiumUpperLimitBar
							.getProgress() * 1.45)).toString());
			activity.epipodiumLowerLimitData.setText(new StringBuilder().append(
					activity.decimalFormat.format(activity.epipodiumLowerLimitBar
							.getProgress() * 1.45)).toString());
			activity.backshaftUpperLimitData.setText(new StringBuilder().append(
					activity.decimalFormat.format(activity.backshaftUpperLimitBar
							.getProgress() * 1.45)).toString());
			activity.backshaftLowerLimitData.setText(new StringBuilder().append(
					activity.decimalFormat.format(activity.backshaftLowerLimitBar
							.getProgress() * 1.45)).toString());
		}
		activity.settingManager
				.setPressureUnit(TPMS_Setting_Activity.pressureUnit);
	}

}
