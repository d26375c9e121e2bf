/*
 * Shows the fetched conditions through a SimpleAdapter. Each map's "title" and "value" keys feed
 * the item's text view and image view, and the progress dialog is closed once the list is bound.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.SimpleAdapter;

import com.telmeno.ot100.R;

class ReadyConditionUpdater implements Runnable {

  final ReadyConditionActivity activity;

  ReadyConditionUpdater(ReadyConditionActivity readyConditionActivity) {
    activity = readyConditionActivity;
  }

  @Override
  public void run() {
    if (null != activity.conditions) {
      SimpleAdapter listItemAdapter = new SimpleAdapter(activity.context, activity.conditions, R.layout.ready_condition_item, new String[] {
          "title", "value" }, new int[] { R.id.vehicle_ready_conditon_listview_item_textview,
          R.id.vehicle_ready_conditon_listview_item_imageview });
      activity.conditionList.setAdapter(listItemAdapter);
      activity.progressDialog.dismiss();
    } else {
      activity.noDataView.setVisibility(View.VISIBLE);
    }
  }

}
