/*
 * Handles confirmation of a trip delete by asking tripStore to delete the trip. On success it
 * swaps the detail view back to the list and refreshes the adapter.
 */
package telmeno.carapp;

import android.view.View;

import com.zenmeno.android.iCard.view.SelectionCallback;

/**
 * Deletes the trip whose number is shown in detailIdText. Non-numeric text throws
 * NumberFormatException, which the catch only logs, leaving the screen as is.
 */
class TripAnalyzeDeleteListener implements SelectionCallback {

  final TripAnalyzeActivity activity;

  TripAnalyzeDeleteListener(TripAnalyzeActivity tripAnalyzeActivity) {
    activity = tripAnalyzeActivity;
  }

  @Override
  public void onConfirm() {
    try {
      boolean flag = activity.tripStore.deleteTrips(Integer.parseInt(activity.detailIdText.getText().toString()));
      // On success, returns to the list and reloads trips from the store.
      if (flag) {
        // If deleteTrips returns false, nothing on screen changes.
        activity.listContainer.setVisibility(View.VISIBLE);
        activity.detailScroll.setVisibility(View.GONE);
        // The list is read again from the store, in the order queryTripsByEndTime returns it,
        // rather than edited in place. It therefore shows exactly what the store now holds.
        activity.tripList = activity.tripStore.queryTripsByEndTime();
        activity.adapter.setItems(activity.tripList);
        activity.adapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onItemsSelected(int[] position) {
  }

}
