/*
 * Handles the temperature-unit radio group. It stores 1 for Celsius or 2 for Fahrenheit in the
 * activity's static temperatureUnit, rewrites the limit label from the seek bar, and saves the
 * unit through settingManager.
 */
package com.telmeno.tpms;

import android.widget.RadioGroup;

import com.telmeno.ot100.R;

class TemperatureUnitListener implements
		RadioGroup.OnCheckedChangeListener {
	final TPMS_Setting_Activity activity;

	TemperatureUnitListener(TPMS_Setting_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		TPMS_Setting_Activity.temperatureUnit = checkedId == R.id.radioButton_C ? 1 : 2;
		// Progress minus 20 is degrees Celsius. Fahrenheit uses integer arithmetic, so progress 80
		// gives 140, while progress 21 (1 °C) gives 33.
		if (TPMS_Setting_Activity.temperatureUnit == 1)// 摄氏度按钮
			activity.temperatureUpperLimitData
					.setText(new StringBuilder().append(
							activity.temperatureUpperLimitBar.getProgress() - 20)
							.toString());
		else
			// 华氏度按钮
			activity.temperatureUpperLimitData.setText(new StringBuilder()
					.append(((activity.temperatureUpperLimitBar.getProgress() - 20) * 9 / 5 + 32))
					.toString());
		activity.settingManager
				.setTemperatureUnit(TPMS_Setting_Activity.temperatureUnit);
	}

}
