/*
 * Keeps the slider it is attached to above backshaftLowerLimitBar and shows that slider's value in
 * backshaftUpperLimitData. All three callbacks clamp first and then format seekBar's progress,
 * times the factor for the static TPMS_Setting_Activity.pressureUnit, through the activity's
 * decimalFormat. It mirrors RearPressureLowerSeekListener, with 0 playing the part of the other
 * bar's max. Each listener's push on the other bar notifies that bar's listener, and that listener
 * then finds the gap already met.
 */
package com.telmeno.tpms;

import android.widget.SeekBar;

// 第二组压力上限滑块监听，与下限保持至少 4 格间距
class RearPressureUpperSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The settings screen whose bars, label and format this listener reads and writes. It is set
     * once and never replaced.
     */
    final TPMS_Setting_Activity activity;

    RearPressureUpperSeekListener(TPMS_Setting_Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds this bar at least 4 steps above backshaftLowerLimitBar. If the lower bar is above 0,
     * it is pushed down to this minus 4; if it is at 0, this bar is raised to 4.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A lower bar above 0 can still move down, so the upper value the user chose is kept and
        // the lower bar is pushed. Example: lower at 10 and upper moved to 12; 12 is below 10 + 4
        // = 14, so lower becomes 8.
        if (this.activity.backshaftLowerLimitBar.getProgress() != 0) {
            // A gap of exactly 4 is allowed. Only a strictly smaller value triggers the clamp.
            if (seekBar.getProgress() < this.activity.backshaftLowerLimitBar.getProgress() + 4) {
                // Below 0 the SeekBar clamps the target to 0, and the next change takes the other
                // branch. The lower bar notifies its listener, which sees the gap already met.
                this.activity.backshaftLowerLimitBar.setProgress(seekBar.getProgress() - 4);
            }
        } else if (seekBar.getProgress() < this.activity.backshaftLowerLimitBar.getProgress() + 4) {
            // Setting progress here calls this method again once with the clamped value.
            seekBar.setProgress(this.activity.backshaftLowerLimitBar.getProgress() + 4);
        }

        // Unit 1 uses 0.1 per step and others 1.45. For example, progress 30 gives 3.0 or 43.5
        // before formatting.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            // The label is built from seekBar.getProgress() after any clamp, not from the progress
            // argument, so it shows the corrected value.
            this.activity.backshaftUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.backshaftUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Same clamp and text as onProgressChanged, so start and stop of a touch keep the label
     * current.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.activity.backshaftLowerLimitBar.getProgress() != 0) {
            if (seekBar.getProgress() < this.activity.backshaftLowerLimitBar.getProgress() + 4) {
                this.activity.backshaftLowerLimitBar.setProgress(seekBar.getProgress() - 4);
            }
        } else if (seekBar.getProgress() < this.activity.backshaftLowerLimitBar.getProgress() + 4) {
            // Example: lower at 0 and upper dragged to 2; 2 is below 0 + 4, so upper is set back
            // to 4.
            seekBar.setProgress(this.activity.backshaftLowerLimitBar.getProgress() + 4);
        }

        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.backshaftUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.backshaftUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Runs the clamp and label update once more when the touch ends. The final position is
     * therefore checked even if the drag reported no progress change.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.backshaftLowerLimitBar.getProgress() != 0) {
            if (seekBar.getProgress() < this.activity.backshaftLowerLimitBar.getProgress() + 4) {
                this.activity.backshaftLowerLimitBar.setProgress(seekBar.getProgress() - 4);
            }
        } else if (seekBar.getProgress() < this.activity.backshaftLowerLimitBar.getProgress() + 4) {
            seekBar.setProgress(this.activity.backshaftLowerLimitBar.getProgress() + 4);
        }

        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.backshaftUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.backshaftUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }
}
