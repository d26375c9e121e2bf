/*
 * Listener on the lower pressure-limit bar of TPMS_Setting_Activity. Each of its three callbacks
 * runs the same two steps: it enforces the gap to epipodiumUpperLimitBar, then writes the bar's
 * value in the current pressure unit to epipodiumLowerLimitData. It reads the activity's bars,
 * label, decimalFormat and the static pressureUnit. It also moves the upper bar, which sets off
 * whatever listens on that bar.
 */
package com.telmeno.tpms;

import android.widget.SeekBar;

// 压力下限滑块监听，与上限保持至少 4 格间距
class FrontPressureLowerSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The owning activity, whose package-visible bars and label this listener reads and changes.
     */
    final TPMS_Setting_Activity activity;

    FrontPressureLowerSeekListener(TPMS_Setting_Activity activity) {
        this.activity = activity;
    }


    /**
     * Keeps this bar at least 4 steps below epipodiumUpperLimitBar. While the upper bar is below
     * its max, it is pushed up to follow; once it sits at max, this bar is held at max minus 4.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example with the upper bar below max: upper at 20 and this bar dragged to 18 gives 18 >
        // 16, so the upper bar moves to 22.
        if (this.activity.epipodiumUpperLimitBar.getProgress() != this.activity.epipodiumUpperLimitBar.getMax()) {
            // Reads seekBar.getProgress() rather than progress, so a re-entrant call after a clamp
            // sees the bar's current value. A gap of exactly 4 passes: 16 against 20.
            if (seekBar.getProgress() > this.activity.epipodiumUpperLimitBar.getProgress() - 4) {
                // A target above max is clamped by the SeekBar, so the next call takes the other
                // branch. Any listener on the upper bar is notified and sees the 4-step gap.
                this.activity.epipodiumUpperLimitBar.setProgress(seekBar.getProgress() + 4);
            }
        } else if (seekBar.getProgress() > this.activity.epipodiumUpperLimitBar.getProgress() - 4) {
            // Re-enters this method once with the clamped value, which then passes the check.
            seekBar.setProgress(this.activity.epipodiumUpperLimitBar.getProgress() - 4);
        }
        // Unit 1 shows 0.1 per step and other units 1.45 per step. Progress 18 gives 1.8 or 26.1,
        // then decimalFormat.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            // The StringBuilder round trip yields the formatted text unchanged.
            this.activity.epipodiumLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.epipodiumLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    /**
     * Repeats the clamp and label update so a touch alone still shows the current limit.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Same gap check as onProgressChanged. If the upper bar's max were 40 and it sat there,
        // this bar at 38 would be set back to 36.
        if (this.activity.epipodiumUpperLimitBar.getProgress() != this.activity.epipodiumUpperLimitBar.getMax()) {
            if (seekBar.getProgress() > this.activity.epipodiumUpperLimitBar.getProgress() - 4) {
                this.activity.epipodiumUpperLimitBar.setProgress(seekBar.getProgress() + 4);
            }
        } else if (seekBar.getProgress() > this.activity.epipodiumUpperLimitBar.getProgress() - 4) {
            seekBar.setProgress(this.activity.epipodiumUpperLimitBar.getProgress() - 4);
        }
        // pressureUnit is static, so every listener instance reads the same unit.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.epipodiumLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.epipodiumLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs the gap and label steps once more when the finger lifts, so the final label matches
        // the bar after any clamp.
        if (this.activity.epipodiumUpperLimitBar.getProgress() != this.activity.epipodiumUpperLimitBar.getMax()) {
            if (seekBar.getProgress() > this.activity.epipodiumUpperLimitBar.getProgress() - 4) {
                this.activity.epipodiumUpperLimitBar.setProgress(seekBar.getProgress() + 4);
            }
        } else if (seekBar.getProgress() > this.activity.epipodiumUpperLimitBar.getProgress() - 4) {
            seekBar.setProgress(this.activity.epipodiumUpperLimitBar.getProgress() - 4);
        }

        // Same scale as the other callbacks: 0.1 per step in unit 1 and 1.45 per step otherwise.
        if (TPMS_Setting_Activity.pressureUnit == 1) {
            this.activity.epipodiumLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(0.1D * (double) seekBar.getProgress()))).toString());
        } else {
            this.activity.epipodiumLowerLimitData.setText(new StringBuilder(String.valueOf(this.activity.decimalFormat.format(1.45D * (double) seekBar.getProgress()))).toString());
        }

    }
}
