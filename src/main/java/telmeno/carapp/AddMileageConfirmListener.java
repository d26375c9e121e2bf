/*
 * Confirmation callback that stores a mileage-type maintenance record. On confirm it writes the
 * item name and amount with the current timestamp through a TripLoadTask, then reports success or
 * failure in a long toast. Item selection is ignored.
 */
package telmeno.carapp;

import android.widget.Toast;

import com.telmeno.app.TripLoadTask;
import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.view.SelectionCallback;

class AddMileageConfirmListener implements SelectionCallback {
  AddMileageConfirmListener(MaintenanceActivity activity1, String s,
    double d) {
    maintenanceActivity = activity1;
    itemName = s;
    amount = d;
  }
  final MaintenanceActivity maintenanceActivity;
  private final String itemName;
  private final double amount;

  @Override
  public void onConfirm() {
    TripLoadTask tripTask = new TripLoadTask(maintenanceActivity, 0);
    // Title and content are passed as null. Only a return of 1 counts as success.
    if (tripTask.addRecord(itemName, amount, TimeUtils.currentTimestamp(), null, null) == 1)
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
