/*
 * Makes a click anywhere on an event row toggle its checkbox. The new state is then copied into
 * the adapter's checkStates and checkedPositions at the row's position, and the list is redrawn.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.CheckBox;

import com.telmeno.ot100.R;

class EventRowClickListener implements View.OnClickListener {
  EventRowClickListener(MaintenanceEventAdapter adapter1, int position1) {
    adapter = adapter1;
    position = position1;
  }
  final MaintenanceEventAdapter adapter;
  private final int position;

  @Override
  public void onClick(View parent) {
    CheckBox checkBox = (CheckBox) parent
      .findViewById(R.id.maintenance_event_cb);
    checkBox.performClick();
    adapter.checkStates.set(position, Boolean.valueOf(checkBox.isChecked()));
    adapter.setChecked(position, Boolean.valueOf(checkBox.isChecked()));
    adapter.notifyDataSetChanged();
  }
}
