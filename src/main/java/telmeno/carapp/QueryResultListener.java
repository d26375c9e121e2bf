/*
 * Confirm callback that deletes the mileage analysis whose id is shown in idText. On success it
 * returns to the history list with a new adapter over the reloaded records.
 */
package telmeno.carapp;

import android.view.View;

import com.zenmeno.android.iCard.view.SelectionCallback;

class QueryResultListener implements SelectionCallback {
  QueryResultListener(MileageAnalyzeActivity activity) {
    mileageActivity = activity;
  }

  final MileageAnalyzeActivity mileageActivity;

  @Override
  public void onConfirm() {
    // A non-numeric id or any other exception is only printed. A false delete result leaves the
    // detail view shown.
    try {
      int id = Integer.parseInt(mileageActivity.idText.getText()
        .toString());
      if (mileageActivity.recordStore.deleteMileageAnalyses(Integer.valueOf(id))) {
        mileageActivity.historyList.setVisibility(View.VISIBLE);
        mileageActivity.detailScroll.setVisibility(View.GONE);
        mileageActivity.historyAdapter = new MileageAnalyzeAdapter(
          mileageActivity, mileageActivity,
          mileageActivity.recordStore.getMileageAnalysisRecords(),
          mileageActivity.historyList);
        mileageActivity.historyList
          .setAdapter(mileageActivity.historyAdapter);
        mileageActivity.historyAdapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onItemsSelected(int[] selectedItemIds) {
    // nothing to do
  }
}
