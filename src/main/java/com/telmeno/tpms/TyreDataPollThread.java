/*
 * Loops on a background thread that wakes about once a second and does up to three jobs per pass,
 * all through fields shared with the activity. On selected passes it reads the tyre list and posts
 * 1 to dataHandler. On the first pass it loads alarm thresholds if alarms are not yet enabled. On
 * every third pass, while readSpeedData is set, it reads two data stream values and posts 5 or 6
 * to uiHandler. Setting running to false ends the loop after the current pass.
 */
package com.telmeno.tpms;

import android.util.Log;

import com.zenmeno.android.iCard.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Periodic polling thread that reads tyre readings, refreshes vehicle telemetry,
 * and triggers handler callbacks.
 */
class TyreDataPollThread extends Thread {
    final TPMS_Home_Activity activity;

    TyreDataPollThread(TPMS_Home_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // 需要读取的数据类型
        extraIds.add(17);
        extraIds.add(18);
        dataIds.add(HexUtils.hexFirstByte("0c"));
        dataIds.add(HexUtils.hexFirstByte("0d"));

        activity.receiverHelper.enableMonitoring();
        activity.receiverHelper.enableSensorReport();

        while (this.running) {
            polling = false;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Tyres are read on pass 1, when a handler has set readTyreData, or when poll is a
            // multiple of updateAlarmState(). A result of 5 gives passes 1, 5, 10, 15.
            // allowTpmsPoll gates all of these.
            if ((poll % activity.updateAlarmState() == 0 || activity.readTyreData || poll == 1) && this.allowTpmsPoll) {
                polling = true;
                activity.tyreList = activity.receiverHelper.readTireData();

                if (activity.tyreList == null) {
                    errorCount++;
                    Log.d("TPMS_Home_Activity", "tyre_List =====null " + errorCount + " 次开关关闭,读取轮胎线程准备关闭 ");
                    // Ten nulls in a row switch tyre reads off, while the loop keeps running for
                    // the other jobs. A successful read before that resets the count.
                    if (errorCount == 10) {
                        this.allowTpmsPoll = false;
                    }
                } else {
                    if (errorCount != 0) {
                        errorCount = 0;
                    }
                    activity.readTyreData = false;
                    activity.dataHandler.sendEmptyMessage(1);
                }
            }

            // poll equals 1 only on the first pass, so a failed threshold read is not retried by
            // this loop.
            if (poll == 1 && !TpmsSettings.alarmEnabled) {
                Log.d("TPMS_Home_Activity", "我是握手");
                activity.savedConfig = activity.receiverHelper.readThresholds();
                if (activity.savedConfig == null) {
                    Log.d("TPMS_Home_Activity", "握手失败");
                } else {
                    TpmsSettings.setAlarmEnabled(true);
                    Log.d("TPMS_Home_Activity", "握手成功");
                    activity.configManager.updateData(activity.savedConfig);
                }
            }

            // Speed data is skipped only when this pass did a tyre read and readTyreData is still
            // set, for example when that read returned null while the flag was already on.
            if (activity.readSpeedData && poll % 3 == 0 && (!polling || !activity.readTyreData)) {
                activity.dataMap = activity.vehicleDataReader.readDataStream(dataIds, extraIds);
                if (activity.dataMap != null) {
                    // Each all-zero sample adds to idleCount; the first one posts 5 and the
                    // thirtieth posts 6. A nonzero sample resets the count, sets paused and posts
                    // 5.
                    if (((float) activity.dataMap.get(HexUtils.hexFirstByte("0d"))) == 0 && ((float) activity.dataMap.get(HexUtils.hexFirstByte("0c"))) == 0) {
                        idleCount++;
                        if (idleCount == 30) {
                            activity.uiHandler.sendEmptyMessage(6);
                        }
                        if (idleCount == 1) {
                            activity.uiHandler.sendEmptyMessage(5);
                        }
                    } else {
                        if (idleCount != 0) {
                            idleCount = 0;
                        }
                        if (!activity.paused) {
                            activity.paused = true;
                        }
                        activity.uiHandler.sendEmptyMessage(5);
                    }
                }
            }
            poll++;
        }
    }

    int poll = 1;
    int errorCount = 0;
    int idleCount = 0;
    public volatile boolean running = true;
    public volatile boolean allowTpmsPoll = true;
    boolean polling = false;

    List extraIds = new ArrayList();
    List dataIds = new ArrayList();
}
