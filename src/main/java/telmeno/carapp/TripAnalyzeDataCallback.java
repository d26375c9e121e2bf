/*
 * Takes a result object as the new trip list, hands it to the adapter and redraws. The result must
 * be a List, or the cast throws.
 */
package telmeno.carapp;

import com.telmeno.callback.ResultCallback;

import java.util.List;

class TripAnalyzeDataCallback implements ResultCallback {

  final TripAnalyzeActivity activity;

  TripAnalyzeDataCallback(TripAnalyzeActivity tripAnalyzeActivity) {
    activity = tripAnalyzeActivity;
  }

  @Override
  public void onResult(Object obj) {
    activity.tripList = (List) obj;
    activity.adapter.setItems(activity.tripList);
    activity.adapter.notifyDataSetChanged();
  }

}
