/*
 * Confirm callback that deletes a list row by position. It looks up the record in the adapter's
 * items, deletes it by its numeric id through a TripLoadTask and reloads the activity's query
 * results. Cancel does nothing.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.model.MaintenanceRecord;
import com.telmeno.app.TripLoadTask;
import com.zenmeno.android.iCard.view.ConfirmCallback;

class DeleteConfirmCallback implements ConfirmCallback {
  DeleteConfirmCallback(MaintenanceItemAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  final MaintenanceItemAdapter adapter;
  private final int position;

  @Override
  public void onConfirm() {
    TripLoadTask tripTask = new TripLoadTask(adapter.context, 2);
    tripTask.deleteRecord(Integer.parseInt(((MaintenanceRecord)
      adapter.items.get(position)).getId()));
    adapter.maintenanceActivity.loadQueryResults();
  }

  @Override
  public void onCancel() {
    // nothing to do
  }
}
