/*
 * Listener on the upper pressure-limit bar, mirroring the lower bar's listener. Each of its three
 * callbacks enforces at least 4 steps above epipodiumLowerLimitBar, then writes this bar's value
 * in the current pressure unit to epipodiumUpperLimitData. Moving the lower bar sets off whatever
 * listens on it, and calling setProgress on this bar re-enters onProgressChanged, so every check
 * reads the bars' current progress rather than the progress argument.
 */
package com.telmeno.tpms;

import android.widget.SeekBar;

// 压力上限滑块监听，与下限保持至少 4 格间距
class FrontPressureUpperSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The owning activity, whose package-visible bars, label and decimalFormat are used here.
     */
    final TPMS_Setting_Activity activity;

    FrontPressureUpperSeekListener(TPMS_Setting_Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps this bar at least 4 steps above epipodiumLowerLimitBar. While the lower bar is above 0
     * it is pushed down to follow; once it sits at 0, this bar is held at 4 instead.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example with the lower bar above 0: lower at 10 and this bar dragged to 12 gives 12 <
        // 14, so the lower bar moves to 8.
        if (this.activity.epipodiumLowerLimitBar.getProgress() != 0) {
            // A gap of exactly 4 passes: 14 against 10. With lower at 2 and this bar at 3, the
            // target -1 clamps to 0.
            if (seekBar.getProgress() < this.activity.epipodiumLowerLimitBar.getProgress() + 4) {
                // A target below 0 is clamped by the SeekBar to 0, so the next call takes the
                // other branch. Any listener on the lower bar is notified and finds the gap
                // already 4.
                this.activity.epipodiumLowerLimitBar.setProgress(seekBar.getProgress() - 4);
            }
        } else if (seekBar.getProgress() < this.activity.epipodiumLowerLimitBar.getProgress() + 4) {
            // setProgress re-enters this method once with the clamped value, which then passes the
            // check.
            seekBar.setProgress(this.activity.epipodiumLowerLimitBar.getProgress() + 4);
        }

        // Each step is 0.1 in unit 1 and 1.45 otherwise. Progress 25 gives 2.5 or 36.25 before
        // decimalFormat is applied.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.epipodiumUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.epipodiumUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Same clamp and label update as onProgressChanged, so a touch without movement still shows
     * the limit.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Same check as onProgressChanged. With the lower bar at 0, this bar at 2 is set back to
        // 4.
        if (this.activity.epipodiumLowerLimitBar.getProgress() != 0) {
            if (seekBar.getProgress() < this.activity.epipodiumLowerLimitBar.getProgress() + 4) {
                this.activity.epipodiumLowerLimitBar.setProgress(seekBar.getProgress() - 4);
            }
        } else if (seekBar.getProgress() < this.activity.epipodiumLowerLimitBar.getProgress() + 4) {
            seekBar.setProgress(this.activity.epipodiumLowerLimitBar.getProgress() + 4);
        }

        // The label uses the same per-step scale as onProgressChanged.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.epipodiumUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.epipodiumUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Final pass when the finger lifts, so the label ends on the value after any clamp.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.epipodiumLowerLimitBar.getProgress() != 0) {
            if (seekBar.getProgress() < this.activity.epipodiumLowerLimitBar.getProgress() + 4) {
                this.activity.epipodiumLowerLimitBar.setProgress(seekBar.getProgress() - 4);
            }
        } else if (seekBar.getProgress() < this.activity.epipodiumLowerLimitBar.getProgress() + 4) {
            seekBar.setProgress(this.activity.epipodiumLowerLimitBar.getProgress() + 4);
        }

        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.epipodiumUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.epipodiumUpperLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }
}
