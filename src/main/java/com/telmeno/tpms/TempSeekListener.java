/*
 * Shows the temperature upper limit for a slider's position in the setting activity's text field,
 * and rewrites it on each change, on touch start and on touch stop.
 */
package com.telmeno.tpms;

import android.widget.SeekBar;

// 温度滑块监听
class TempSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TPMS_Setting_Activity activity;

    TempSeekListener(TPMS_Setting_Activity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The slider is offset by 20, so progress 0 reads -20 and progress 60 reads 40;
        // temperatureUnit 1 shows that value unchanged.
        if (TPMS_Setting_Activity.temperatureUnit == 1) {
            this.activity.temperatureUpperLimitData.setText(new StringBuilder(String.valueOf(seekBar.getProgress() - 20)).toString());
        } else {
            // Other units apply the Celsius-to-Fahrenheit formula in integer arithmetic, so it
            // truncates: progress 21 gives 1*9/5 = 1 plus 32 = 33, and progress 0 gives -180/5 +
            // 32 = -4.
            this.activity.temperatureUpperLimitData.setText(new StringBuilder(String.valueOf((seekBar.getProgress() - 20) * 9 / 5 + 32)).toString());
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Repeats the progress text so the label already matches the slider when a drag begins.
        if (TPMS_Setting_Activity.temperatureUnit == 1) {
            this.activity.temperatureUpperLimitData.setText(new StringBuilder(String.valueOf(seekBar.getProgress() - 20)).toString());
        } else {
            this.activity.temperatureUpperLimitData.setText(new StringBuilder(String.valueOf((seekBar.getProgress() - 20) * 9 / 5 + 32)).toString());
        }

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (TPMS_Setting_Activity.temperatureUnit == 1) {
            this.activity.temperatureUpperLimitData.setText(new StringBuilder(String.valueOf(seekBar.getProgress() - 20)).toString());
        } else {
            this.activity.temperatureUpperLimitData.setText(new StringBuilder(String.valueOf((seekBar.getProgress() - 20) * 9 / 5 + 32)).toString());
        }

    }
}
