/*
 * Reads tire sensor data on a background thread and passes sensor IDs back to the setting
 * activity. It stores the controller's result in activity.items, then scans every reading. A
 * reading with position code 1 to 4 and a sensor ID other than "0" has its ID written to the
 * matching activity field. A handler message with the same code is then sent.
 */
package com.telmeno.tpms;

// 读取胎压数据
class TpmsDataFetchThread extends Thread {
    final TPMS_Setting_Activity activity;

    TpmsDataFetchThread(TPMS_Setting_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // items is replaced even when the read returns null, so an earlier list is dropped.
        this.activity.items = this.activity.controller.readTireData();
        if (this.activity.items != null) {
            for (int i = 0; i < this.activity.items.size(); ++i) {
                // Codes outside 1 to 4 match no case and are skipped.
                switch (((TpmsReading) this.activity.items.get(i)).getCode()) {
                    case 1:
                        // An ID of "0" leaves the field unchanged and sends no message.
                        if (!((TpmsReading) this.activity.items.get(i)).getSensorId().equals("0")) {
                            this.activity.rightFrontId = ((TpmsReading) this.activity.items.get(i)).getSensorId();
                            // The ID is stored before the message is sent, so the handler reads
                            // the new value when it handles code 1.
                            this.activity.updateHandler.sendEmptyMessage(1);
                        }
                        break;
                    case 2:
                        if (!((TpmsReading) this.activity.items.get(i)).getSensorId().equals("0")) {
                            this.activity.leftFrontId = ((TpmsReading) this.activity.items.get(i)).getSensorId();
                            this.activity.updateHandler.sendEmptyMessage(2);
                        }
                        break;
                    case 3:
                        if (!((TpmsReading) this.activity.items.get(i)).getSensorId().equals("0")) {
                            this.activity.rightRearId = ((TpmsReading) this.activity.items.get(i)).getSensorId();
                            this.activity.updateHandler.sendEmptyMessage(3);
                        }
                        break;
                    case 4:
                        if (!((TpmsReading) this.activity.items.get(i)).getSensorId().equals("0")) {
                            this.activity.leftRearId = ((TpmsReading) this.activity.items.get(i)).getSensorId();
                            this.activity.updateHandler.sendEmptyMessage(4);
                        }
                }
            }
        }
    }
}
