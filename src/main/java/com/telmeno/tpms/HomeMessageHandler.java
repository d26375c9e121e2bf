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

    /**
     * Message 8 hides the warning panel, 7 shows it, 6 stops speed/rpm reading, 5 redraws rpm and
     * speed, 4 reports lost Bluetooth and 9 is the timer tick.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8:
                activity.connectionHandler.sendEmptyMessage(15);
                if (activity.middleWarning.getVisibility() != View.GONE) {
                    activity.middleWarning.setVisibility(View.GONE);
                    // The data panel returns only while showVss is set. INVISIBLE keeps its layout
                    // space, where GONE would not.
                    if (activity.showVss) {
                        activity.middleData.setVisibility(View.VISIBLE);
                        activity.vssVisible = true;
                    } else {
                        activity.middleData.setVisibility(View.INVISIBLE);
                        activity.vssVisible = false;
                    }
                }
                activity.clearNotifications();
                break;
            case 7:
                activity.vssVisible = false;
                if (activity.middleWarning.getVisibility() != View.VISIBLE) {
                    activity.middleData.setVisibility(View.GONE);
                    activity.middleWarning.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                activity.middleData.setVisibility(View.INVISIBLE);
                activity.contentLayout.setBackgroundDrawable(activity.tyreBackgrounds[1]);
                activity.vssRpmButton.setBackgroundResource(R.drawable.tpms_show_vss_button_off);
                activity.vssVisible = false;
                activity.dataReady = false;
                // With showVss cleared, a later message 8 leaves the data panel invisible.
                activity.showVss = false;
                activity.unitHelper.setVssMode(2);
                Toast.makeText(activity, "努力读取车速、转速失败，关闭读取", 0).show();
                break;
            case 5:
                // Modes 1 and 2 run the same rpm/speed logic. They differ only in the background
                // drawable and in mode 2 forcing the data panel visible.
                if (activity.orientationMode == 1) {
                    if (activity.vssVisible && activity.middleData.getVisibility() != View.VISIBLE) {
                        activity.contentLayout.setBackgroundDrawable(activity.tyreBackgrounds[2]);
                    }

                    // Both entries must be present before the float casts. A missing one leaves
                    // the display as it was.
                    if (activity.valueFormats.get(HexUtils.hexFirstByte("0c")) == null || activity.valueFormats.get(HexUtils.hexFirstByte("0d")) == null) {
                        break;
                    }
                    float rpm = (float) (activity.valueFormats.get(HexUtils.hexFirstByte("0c")));
                    if (rpm > 6500) {
                        activity.rpmData.setTextColor(Color.RED);
                    } else {
                        activity.rpmData.setTextColor(Color.CYAN);
                    }
                    float vss = (float) (activity.valueFormats.get(HexUtils.hexFirstByte("0d")));
                    // A baseValue of -1 means there is no previous sample, so the first sample
                    // becomes its own baseline with a jump of 0.
                    if (activity.baseValue == -1) {
                        activity.baseValue = vss;
                    }
                    // Falls back to 120 when the stored alarm value does not parse as an integer,
                    // for example "abc".
                    int value = 120;
                    try {
                        value = Integer.parseInt(activity.unitHelper.getSpeedAlarmValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A rise of 80 or more since the previous sample gets no alarm and no text
                    // update. For example, base 20 and vss 110 give a jump of 90, so the sample is
                    // ignored. The baseline still moves to 110 below, so the next sample is
                    // compared with that.
                    if (vss > value && (vss - activity.baseValue) < 80) {
                        // vssTracking makes the sound play once per stretch above the limit. It
                        // rearms once speed is back at or below the limit. The limit is compared
                        // against the reading before any mile conversion.
                        if (!activity.vssTracking) {
                            activity.vssTracking = true;
                            activity.soundPool
                                    .play(5, 1f, 1f, 2, 0, 1f);
                        }
                        activity.vssData.setTextColor(Color.RED);
                    } else {
                        activity.vssData.setTextColor(Color.CYAN);
                        if (activity.vssTracking) {
                            activity.vssTracking = false;
                        }
                    }
                    activity.rpmData.setText((int) rpm + " ");
                    if ((vss - activity.baseValue) < 80) {
                        if (activity.unitHelper.getSpeedUnit() != 0) {
                            vss = (float) UnitConverter.kilometersToMiles(vss);
                        }
                        activity.vssData.setText("" + (int) vss);
                    }
                    activity.baseValue = vss;
                    break;
                }
                if (activity.orientationMode == 2) {
                    if (activity.vssVisible && activity.middleData.getVisibility() != View.VISIBLE) {
                        activity.middleWarning.setVisibility(View.GONE);
                        activity.middleData.setVisibility(View.VISIBLE);
                        activity.contentLayout.setBackgroundDrawable(activity.tyreBackgrounds[0]);
                    }

                    if (activity.valueFormats.get(HexUtils.hexFirstByte("0c")) == null || activity.valueFormats.get(HexUtils.hexFirstByte("0d")) == null) {
                        break;
                    }

                    float rpm = (float) activity.valueFormats.get(HexUtils.hexFirstByte("0c"));
                    if (rpm > 6500) {
                        activity.rpmData.setTextColor(Color.RED);
                    } else {
                        activity.rpmData.setTextColor(Color.CYAN);
                    }

                    float vss = (float) activity.valueFormats.get(HexUtils.hexFirstByte("0d"));
                    if (activity.baseValue == -1) {
                        activity.baseValue = vss;
                    }
                    int value = 120;
                    try {
                        value = Integer.parseInt(activity.unitHelper.getSpeedAlarmValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (vss > value && (vss - activity.baseValue) < 80) {
                        if (!activity.vssTracking) {
                            activity.vssTracking = true;
                            activity.soundPool
                                    .play(5, 1f, 1f, 2, 0, 1f);
                        }
                        activity.vssData.setTextColor(Color.RED);
                    } else {
                        activity.vssData.setTextColor(Color.CYAN);
                        if (activity.vssTracking) {
                            activity.vssTracking = false;
                        }
                    }

                    activity.rpmData.setText((int) rpm + " ");
                    if ((vss - activity.baseValue) < 80) {
                        if (activity.unitHelper.getSpeedUnit() != 0) {
                            vss = (float) UnitConverter.kilometersToMiles(vss);
                        }
                        activity.vssData.setText("" + (int) vss);
                    }
                    activity.baseValue = vss;
                }
                break;
            case 4:
                Toast.makeText(activity, activity.getResources().getString(R.string.TPMS_lostBluetooth),
                        1000).show();
                break;
            case 9:
                // Bluetooth not connected: report it and clear all tyre warnings
                if (activity.connectionCheckEnabled && (SharedConfig.connectionState != 3 && activity.tickCount % 10 == 0
                        || SharedConfig.connectionState != 3 && activity.tickCount == 1)) {
                    activity.statusHandler.sendEmptyMessage(4);
                    TPMS_Home_Activity.leftFrontWarning = false;
                    TPMS_Home_Activity.rightFrontWarning = false;
                    TPMS_Home_Activity.leftRearWarning = false;
                    TPMS_Home_Activity.rightRearWarning = false;
                    activity.handleConnectionLost();
                    activity.updateHandler.sendEmptyMessage(17);
                }
                // Blink the active warnings every other tick
                if (activity.warningFlashEnabled && TPMS_Home_Activity.leftFrontWarning | TPMS_Home_Activity.rightFrontWarning
                        | TPMS_Home_Activity.leftRearWarning | TPMS_Home_Activity.rightRearWarning) {
                    if (activity.tickCount % 2 == 0) {
                        activity.connectionHandler.sendEmptyMessage(11);
                    } else {
                        activity.connectionHandler.sendEmptyMessage(15);
                    }
                }
                activity.tickCount++;
                break;
        }
    }
}
