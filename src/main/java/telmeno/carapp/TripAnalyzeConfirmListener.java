/*
 * Deletes trips for the stored index from a confirm dialog. The delete runs from onCancel, and
 * onConfirm does nothing.
 */
package telmeno.carapp;

import android.view.View;

import com.zenmeno.android.iCard.view.ConfirmCallback;

class TripAnalyzeConfirmListener implements ConfirmCallback {

  final TripAnalyzeActivity activity;

  private final int index;

  TripAnalyzeConfirmListener(TripAnalyzeActivity tripAnalyzeActivity, int index) {
    activity = tripAnalyzeActivity;
    this.index = index;
  }

  @Override
  public void onConfirm() {    
    
  }

  @Override
  public void onCancel() {
    try {
      // Only a true result returns the screen to the list, requeries trips by end time and
      // redraws. A false result, or any exception (which is logged), leaves the screen as it is.
      boolean flag = activity.tripStore.deleteTrips(index);
      if(flag){
        activity.listContainer.setVisibility(View.VISIBLE);
        activity.detailScroll.setVisibility(View.GONE);
        activity.tripList = activity.tripStore.queryTripsByEndTime();
        activity.adapter.setItems(activity.tripList);
        activity.adapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
