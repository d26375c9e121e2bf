/*
 * Confirmation callback that stores a note-type maintenance record with the current timestamp
 * through a TripLoadTask and reports the result in a long toast. Item selection is ignored.
 */
package telmeno.carapp;

import android.widget.Toast;

import com.telmeno.app.TripLoadTask;
import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.view.SelectionCallback;

class AddRecordConfirmListener implements SelectionCallback {
  AddRecordConfirmListener(MaintenanceActivity activity1, String s,
    String s1) {
    maintenanceActivity = activity1;
    itemName = s;
    itemNote = s1;
  }
  final MaintenanceActivity maintenanceActivity;
  private final String itemName;
  private final String itemNote;

  @Override
  public void onConfirm() {
    TripLoadTask tripTask = new TripLoadTask(maintenanceActivity, 0);
    // The name is null and the mileage is -1.0. MaintenanceItemAdapter shows a record with
    // negative mileage as title and content rather than mileage. Only a return of 1 counts as
    // success.
    if (tripTask.addRecord(null, -1.0, TimeUtils.currentTimestamp(), itemName, itemNote) == 1)
      Toast.makeText(maintenanceActivity, R.string.common_toast_AddSuccess, Toast.LENGTH_LONG)
        .show();
    else
      Toast.makeText(maintenanceActivity, R.string.common_toast_AddFail, Toast.LENGTH_LONG)
        .show();
  }

  @Override
  public void onItemsSelected(int[] arr_i) {
    // nothing to do
  }
}
