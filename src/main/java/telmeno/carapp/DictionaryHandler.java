/*
 * Runs on the looper it was created on, and reattaches the activity's adapter when a fault-code
 * load or search reports that it is done.
 */
package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

/**
 * 功能：故障码词典加载或搜索完成后刷新列表
 */
class DictionaryHandler extends Handler {

    final FaultCodeDictionaryActivity activity;

    DictionaryHandler(FaultCodeDictionaryActivity activity) {
        this.activity = activity;
    }

    /**
     * Message 1 follows every load or search. A failed query leaves codes null and the list as it
     * was.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && this.activity.codes != null) {
            // Setting the adapter again makes the list redraw from it. Messages with any other
            // code are ignored.
            this.activity.codesListView.setAdapter(this.activity.adapter);
        }
    }
}
