/*
 * Confirm callback that deletes a record by its string id from the detail panel. When the delete
 * succeeds, the view returns from the detail panel to the record list.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.Toast;

import com.telmeno.app.TripLoadTask;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.view.ConfirmCallback;

class DeleteRecordCallback implements ConfirmCallback {
  DeleteRecordCallback(DeleteClickListener listener, String s) {
    clickListener = listener;
    recordId = s;
  }
  final DeleteClickListener clickListener;
  private final String recordId;

  @Override
  public void onConfirm() {
    TripLoadTask tripTask = new TripLoadTask(clickListener.adapter.context, 2);
    int result = tripTask.deleteRecord(Integer.parseInt(recordId));
    // A result of 1 means success. Otherwise the detail panel stays open and a failure toast
    // shows.
    if (result == 1) {
      clickListener.adapter.maintenanceActivity.detailPanel
        .setVisibility(View.GONE);
      clickListener.adapter.maintenanceActivity.recordList
        .setVisibility(View.VISIBLE);
      clickListener.adapter.maintenanceActivity.loadQueryResults();
    } else {
      Toast.makeText(clickListener.adapter.context,
        R.string.common_toast_DeleteFail, Toast.LENGTH_LONG)
        .show();
    }
    // Reloads the results whether or not the delete worked, so after a success this follows the
    // reload above.
    clickListener.adapter.maintenanceActivity.loadQueryResults();
  }

  @Override
  public void onCancel() {
    // nothing to do
  }
}
