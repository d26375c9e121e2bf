/*
 * Loads every fault code name from Kwp2000Dao off the UI thread and stores them in the activity's
 * codes field. It then signals the activity's handler with message code 1.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.dao.Kwp2000Dao;

/**
 * 功能：加载故障码词典
 */
class FaultCodeDictionaryLoadThread extends Thread {

    final FaultCodeDictionaryActivity activity;

    FaultCodeDictionaryLoadThread(FaultCodeDictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        this.activity.codes = new Kwp2000Dao(this.activity.context).getAllFaultCodeNames();
        this.activity.handler.sendEmptyMessage(1);
    }
}
