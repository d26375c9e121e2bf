/*
 * Keeps the slider it is attached to below backshaftUpperLimitBar and shows that slider's value in
 * backshaftLowerLimitData. All three callbacks run the same clamp first. They then format
 * seekBar's progress, times a factor chosen by the static TPMS_Setting_Activity.pressureUnit,
 * through the activity's decimalFormat. The listener keeps no state of its own: the other bar, the
 * label, the format and the unit all live on the activity. Those must exist before the first
 * callback arrives.
 */
package com.telmeno.tpms;

import android.widget.SeekBar;

// 第二组压力下限滑块监听，与上限保持至少 4 格间距
class RearPressureLowerSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The settings screen whose bars, label and format this listener reads and writes. It is set
     * once and never replaced.
     */
    final TPMS_Setting_Activity activity;

    RearPressureLowerSeekListener(TPMS_Setting_Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds this bar at least 4 steps below backshaftUpperLimitBar. If the upper bar is below its
     * max, it is raised to this plus 4; if it is at max, this bar drops to max minus 4.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // An upper bar below its max can still move, so the lower value the user chose is kept and
        // the upper bar is pushed. At max, only the lower bar can give way. Example: upper at 10
        // and lower moved to 8; 8 is above 10 - 4 = 6, so upper becomes 12.
        if (this.activity.backshaftUpperLimitBar.getProgress() != this.activity.backshaftUpperLimitBar.getMax()) {
            // A gap of exactly 4 is allowed. Only a strictly greater value triggers the clamp, so
            // lower 6 with upper 10 is left alone.
            if (seekBar.getProgress() > this.activity.backshaftUpperLimitBar.getProgress() - 4) {
                // Above max the SeekBar clamps the target, and the next change takes the other
                // branch. The upper bar notifies its listener, which sees the gap already met.
                this.activity.backshaftUpperLimitBar.setProgress(seekBar.getProgress() + 4);
            }
        } else if (seekBar.getProgress() > this.activity.backshaftUpperLimitBar.getProgress() - 4) {
            // Setting progress here calls this method again once with the clamped value.
            seekBar.setProgress(this.activity.backshaftUpperLimitBar.getProgress() - 4);
        }

        // Unit 1 uses 0.1 per step and others 1.45. For example, progress 20 gives 2.0 or 29.0
        // before formatting.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            // The text is built from seekBar.getProgress() after any clamp, not from the progress
            // argument, so the label shows the corrected value.
            this.activity.backshaftLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.backshaftLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Same clamp and text as onProgressChanged, so start and stop of a touch keep the label
     * current.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.activity.backshaftUpperLimitBar.getProgress() != this.activity.backshaftUpperLimitBar.getMax()) {
            if (seekBar.getProgress() > this.activity.backshaftUpperLimitBar.getProgress() - 4) {
                this.activity.backshaftUpperLimitBar.setProgress(seekBar.getProgress() + 4);
            }
        } else if (seekBar.getProgress() > this.activity.backshaftUpperLimitBar.getProgress() - 4) {
            // Example: if the upper bar's max is 100 and it sits there, dragging the lower bar to
            // 98 sets it back to 96.
            seekBar.setProgress(this.activity.backshaftUpperLimitBar.getProgress() - 4);
        }

        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.backshaftLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.backshaftLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Runs the same clamp and label update when the touch ends. The last position is therefore
     * checked and shown even if no progress change was reported during the drag.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.backshaftUpperLimitBar.getProgress() != this.activity.backshaftUpperLimitBar.getMax()) {
            if (seekBar.getProgress() > this.activity.backshaftUpperLimitBar.getProgress() - 4) {
                this.activity.backshaftUpperLimitBar.setProgress(seekBar.getProgress() + 4);
            }
        } else if (seekBar.getProgress() > this.activity.backshaftUpperLimitBar.getProgress() - 4) {
            seekBar.setProgress(this.activity.backshaftUpperLimitBar.getProgress() - 4);
        }

        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.backshaftLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.backshaftLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }
}
