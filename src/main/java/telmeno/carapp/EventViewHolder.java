/*
 * Holds the views of one maintenance event row; they are found once when the row is inflated and
 * kept as the row's tag.
 */
package telmeno.carapp;

import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

public final class EventViewHolder {
  public EventViewHolder(MaintenanceActivity activity1) {
    activity = activity1;
  }
  public TableLayout rootLayout;
  public CheckBox checkBox;
  public TextView eventIdView;
  public TextView eventView;
  final MaintenanceActivity activity;

}
