/*
 * Starts a new FaultCodeDictionarySearchThread after each edit of the search box. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package telmeno.carapp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 功能：故障码词典搜索框，每次输入后按前缀重新查询
 */
class SearchTextWatcher implements TextWatcher {

    final FaultCodeDictionaryActivity activity;

    SearchTextWatcher(FaultCodeDictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The search runs off the UI thread; FaultCodeDictionarySearchThread sends message 1 when codes is set.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Set before the thread starts, so the thread's query uses this exact text.
        this.activity.filterText = s.toString();
        new FaultCodeDictionarySearchThread(this.activity).start();
    }
}
