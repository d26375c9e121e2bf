/*
 * Click handler for the detail panel's delete button. It shows a yes/no box with the remove
 * message and passes the record id to DeleteRecordCallback, which deletes the record on confirm.
 */
package telmeno.carapp;

import android.view.View;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.view.AlertBox;

class DeleteClickListener implements View.OnClickListener {
  DeleteClickListener(MaintenanceItemAdapter adapter, String recordId) {
    this.adapter = adapter;
    this.recordId = recordId;
  }
  final MaintenanceItemAdapter adapter;
  private final String recordId;

  @Override
  public void onClick(View view) {
    AlertBox alertBox = new AlertBox(adapter.context);
    alertBox.showYesNo(adapter.maintenanceActivity
      .getResources().getString(R.string.alertbox_message_Remove),
      new DeleteRecordCallback(this, recordId));
  }

}
