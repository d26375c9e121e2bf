/*
 * Opens FaultCodeDictionaryShowActivity for the tapped code, passing the code string as the
 * codesId extra.
 */
package telmeno.carapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 功能：故障码词典监听器
 */
class FaultCodeDictionaryItemClickListener implements AdapterView.OnItemClickListener {

    final FaultCodeDictionaryActivity activity;

    FaultCodeDictionaryItemClickListener(FaultCodeDictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The item at this position is cast to String, so the list view's entries must be strings.
        String code = (String) this.activity.codesListView.getItemAtPosition(pos);
        Intent intent = new Intent();
        intent.putExtra("codesId", code);
        intent.setClass(this.activity.context, FaultCodeDictionaryShowActivity.class);
        this.activity.startActivity(intent);
    }
}
