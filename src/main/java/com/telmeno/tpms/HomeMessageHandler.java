/*
 * Drives the home screen from messages on its looper. Codes 9, 5 and 6 are the ones a timer task
 * and the tyre polling thread post to the activity's uiHandler; the other codes swap the speed
 * panel and the warning panel or show toasts. The handler keeps no state of its own. It reads and
 * writes activity fields such as readSpeedData, lastSpeed, overspeedPlayed and tickCount, and it
 * hands work on by posting codes 11, 15 and 17 to the activity's other handlers.
 */
package com.telmeno.tpms;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.SharedConfig;
import com.zenmeno.android.iCard.util.HexUtils;
import com.zenmeno.android.iCard.util.UnitConverter;

/**
 * Handles status change messages, sound playback triggers (vss/rpm).
 */
class HomeMessageHandler extends Handler {
    final TPMS_Home_Activity activity;

    HomeMessageHandler(TPMS_Home_Activity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 8 first posts 15 to bluetoothHandler, the code WarningLightHandler uses to turn
            // all four lights off. It then swaps the warning panel out only if the panel is not
            // already gone. showVss decides the result: either the data panel comes back visible
            // with speed reading on, or it stays invisible with speed reading off.
            case 8:
                activity.bluetoothHandler.sendEmptyMessage(15);
                if (activity.middleWarning.getVisibility() != View.GONE) {
                    activity.middleWarning.setVisibility(View.GONE);
                    if (activity.showVss) {
                        activity.middleDataLayout.setVisibility(View.VISIBLE);
                        activity.readSpeedData = true;
                    } else {
                        activity.middleDataLayout.setVisibility(View.INVISIBLE);
                        activity.readSpeedData = false;
                    }
                }
                // Sound flags are reset on every code 8, even when the warning panel was already
                // gone and nothing else changed.
                activity.resetSoundFlags();
                break;
            // Code 7 turns speed reading off first. It then swaps the panels only when the warning
            // is not already visible, so a repeated 7 changes no layout.
            case 7:
                activity.readSpeedData = false;
                if (activity.middleWarning.getVisibility() != View.VISIBLE) {
                    activity.middleDataLayout.setVisibility(View.GONE);
                    activity.middleWarning.setVisibility(View.VISIBLE);
                }
                break;
            // Code 6 is what the polling thread posts after 30 all-zero speed samples in a row. It
            // switches speed display off by clearing showVss and paused, sets backgrounds[1] and
            // the off button image, and stores 2 through setTpmsShouwVSS so the choice is kept.
            case 6:
                activity.middleDataLayout.setVisibility(View.INVISIBLE);
                activity.contentLayout.setBackgroundDrawable(activity.backgrounds[1]);
                activity.showVssButton.setBackgroundResource(R.drawable.tpms_show_vss_button_off);
                activity.readSpeedData = false;
                activity.paused = false;
                activity.showVss = false;
                activity.runtimeSettings.setTpmsShouwVSS(2);
                Toast.makeText(activity, "努力读取车速、转速失败，关闭读取", Toast.LENGTH_SHORT).show();
                break;
            // Code 5 arrives once at the first all-zero sample and again on every nonzero one. The
            // branches for orientationMode 1 and 2 handle the numbers the same way and differ only
            // in layout. Mode 1 just swaps to backgrounds[2] while the data panel is hidden; mode
            // 2 also hides the warning and shows the panel. Any other orientationMode does
            // nothing.
            case 5:
                if (activity.orientationMode == 1) {
                    if (activity.readSpeedData && activity.middleDataLayout.getVisibility() != View.VISIBLE) {
                        activity.contentLayout.setBackgroundDrawable(activity.backgrounds[2]);
                    }

                    // If either key is missing the sample is unusable, so the case ends here and
                    // lastSpeed keeps its old value.
                    if (activity.dataMap.get(HexUtils.hexFirstByte("0c")) == null || activity.dataMap.get(HexUtils.hexFirstByte("0d")) == null) {
                        break;
                    }
                    float rpm = (float) (activity.dataMap.get(HexUtils.hexFirstByte("0c")));
                    // Only values above 6500 turn the rpm text red; exactly 6500 stays cyan.
                    if (rpm > 6500) {
                        activity.rpmData.setTextColor(Color.RED);
                    } else {
                        activity.rpmData.setTextColor(Color.CYAN);
                    }
                    float vss = (float) (activity.dataMap.get(HexUtils.hexFirstByte("0d")));
                    // A lastSpeed of -1 means there is no previous sample, so the first sample
                    // becomes its own baseline with a jump of 0.
                    if (activity.lastSpeed == -1) {
                        activity.lastSpeed = vss;
                    }
                    // 120 is the fallback limit when getMaxSpeed cannot be parsed as an integer,
                    // for example an empty or decimal string. The stack trace is printed and
                    // handling goes on.
                    int value = 120;
                    try {
                        value = Integer.parseInt(activity.runtimeSettings.getMaxSpeed());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A rise of 80 or more over lastSpeed is treated as a spike and is neither
                    // coloured red nor shown. Example with limit 120: lastSpeed 40 and vss 130
                    // rise by 90, so the text stays cyan with its old number and overspeedPlayed
                    // is cleared. lastSpeed still becomes 130, so a next reading of 131 (rise 1)
                    // turns red and plays the sound.
                    if (vss > value && (vss - activity.lastSpeed) < 80) {
                        // overspeedPlayed makes the sound play once per stretch above the limit. It
                        // rearms once speed is back at or below the limit. The limit is compared
                        // against the reading before any mile conversion.
                        if (!activity.overspeedPlayed) {
                            activity.overspeedPlayed = true;
                            activity.soundPool
                                    .play(5, 1f, 1f, 2, 0, 1f);
                        }
                        activity.vssData.setTextColor(Color.RED);
                    } else {
                        activity.vssData.setTextColor(Color.CYAN);
                        if (activity.overspeedPlayed) {
                            activity.overspeedPlayed = false;
                        }
                    }
                    // The rpm text is always refreshed, cut to an int with a trailing space, even
                    // when the speed sample was rejected as a spike.
                    activity.rpmData.setText((int) rpm + " ");
                    if ((vss - activity.lastSpeed) < 80) {
                        float shown = vss;
                        // Any unit index other than 0 shows miles. The int cast truncates, so 99.9
                        // shows as 99.
                        if (activity.runtimeSettings.getUnitIndex() != 0) {
                            shown = (float) UnitConverter.kilometersToMiles(vss);
                        }
                        activity.vssData.setText("" + (int) shown);
                    }
                    activity.lastSpeed = vss;
                    break;
                }
                // Same number handling as the mode 1 branch; only the layout step before the null
                // check differs.
                if (activity.orientationMode == 2) {
                    if (activity.readSpeedData && activity.middleDataLayout.getVisibility() != View.VISIBLE) {
                        activity.middleWarning.setVisibility(View.GONE);
                        activity.middleDataLayout.setVisibility(View.VISIBLE);
                        activity.contentLayout.setBackgroundDrawable(activity.backgrounds[0]);
                    }

                    if (activity.dataMap.get(HexUtils.hexFirstByte("0c")) == null || activity.dataMap.get(HexUtils.hexFirstByte("0d")) == null) {
                        break;
                    }

                    float rpm = (float) activity.dataMap.get(HexUtils.hexFirstByte("0c"));
                    if (rpm > 6500) {
                        activity.rpmData.setTextColor(Color.RED);
                    } else {
                        activity.rpmData.setTextColor(Color.CYAN);
                    }

                    float vss = (float) activity.dataMap.get(HexUtils.hexFirstByte("0d"));
                    if (activity.lastSpeed == -1) {
                        activity.lastSpeed = vss;
                    }
                    int value = 120;
                    try {
                        value = Integer.parseInt(activity.runtimeSettings.getMaxSpeed());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (vss > value && (vss - activity.lastSpeed) < 80) {
                        if (!activity.overspeedPlayed) {
                            activity.overspeedPlayed = true;
                            activity.soundPool
                                    .play(5, 1f, 1f, 2, 0, 1f);
                        }
                        activity.vssData.setTextColor(Color.RED);
                    } else {
                        activity.vssData.setTextColor(Color.CYAN);
                        if (activity.overspeedPlayed) {
                            activity.overspeedPlayed = false;
                        }
                    }

                    activity.rpmData.setText((int) rpm + " ");
                    if ((vss - activity.lastSpeed) < 80) {
                        float shown = vss;
                        if (activity.runtimeSettings.getUnitIndex() != 0) {
                            shown = (float) UnitConverter.kilometersToMiles(vss);
                        }
                        activity.vssData.setText("" + (int) shown);
                    }
                    activity.lastSpeed = vss;
                }
                break;
            // Code 4 is posted by the code 9 branch below.
            case 4:
                Toast.makeText(activity, activity.getResources().getString(R.string.TPMS_lostBluetooth),
                        1000).show();
                break;
            // Code 9 runs once per timer tick. The lost-connection report fires only while
            // readingTyres is set, connectionState is not 3, and tickCount is 1 or a multiple of
            // 10. A lasting loss is therefore reported on ticks 1, 10, 20, 30 and so on, not on
            // every tick.
            case 9:
                // Bluetooth not connected: report it and clear all tyre warnings
                if (activity.readingTyres && (SharedConfig.connectionState != 3 && activity.tickCount % 10 == 0
                        || SharedConfig.connectionState != 3 && activity.tickCount == 1)) {
                    activity.uiHandler.sendEmptyMessage(4);
                    TPMS_Home_Activity.leftFrontAlarm = false;
                    TPMS_Home_Activity.rightFrontAlarm = false;
                    TPMS_Home_Activity.leftRearAlarm = false;
                    TPMS_Home_Activity.rightRearAlarm = false;
                    // The flags are cleared before polling stops and before code 17 asks
                    // dataHandler to clear the shown readings. Because of that, the blink step
                    // below finds no flag set in this same tick.
                    activity.stopPolling();
                    activity.dataHandler.sendEmptyMessage(17);
                }
                // Blink the active warnings every other tick
                if (activity.readingVehicle && TPMS_Home_Activity.leftFrontAlarm | TPMS_Home_Activity.rightFrontAlarm
                        | TPMS_Home_Activity.leftRearAlarm | TPMS_Home_Activity.rightRearAlarm) {
                    // | binds tighter than &&, so the test is readingVehicle and any one flag.
                    // Even ticks post 11, which lights the flagged corners, and odd ticks post 15,
                    // which turns all lights off, giving one blink every two ticks.
                    if (activity.tickCount % 2 == 0) {
                        activity.bluetoothHandler.sendEmptyMessage(11);
                    } else {
                        activity.bluetoothHandler.sendEmptyMessage(15);
                    }
                }
                // tickCount grows on every tick, whichever branches ran.
                activity.tickCount++;
                break;
        }
    }
}
