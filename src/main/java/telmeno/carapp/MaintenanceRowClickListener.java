/*
 * Click handler for event rows held in the activity's arrays. The view's Integer tag indexes
 * eventChecks and eventRows. The checkbox is flipped, and the row turns light grey when it becomes
 * checked and transparent when unchecked.
 */
package telmeno.carapp;

import android.graphics.Color;
import android.view.View;

class MaintenanceRowClickListener implements View.OnClickListener {
  MaintenanceRowClickListener(MaintenanceActivity activity1) {
    maintenanceActivity = activity1;
  }
  final MaintenanceActivity maintenanceActivity;

  @Override
  public void onClick(View view) {
    int index = ((Integer) view.getTag()).intValue();
    boolean isChecked = maintenanceActivity.eventChecks[index].isChecked();
    maintenanceActivity.eventChecks[index].setChecked(!isChecked);
    if (!isChecked)
      maintenanceActivity.eventRows[index]
        .setBackgroundColor(Color.LTGRAY);
    else
      maintenanceActivity.eventRows[index].setBackgroundColor(Color.TRANSPARENT);
  }
}
