/*
 * List adapter for maintenance events, where each item is a map with EventId, EventEn and Event
 * keys. It caches one inflated row per position and never reuses convertView, so each row keeps
 * its own holder and click listener. Check state is kept in two lists. checkStates holds one
 * Boolean per item and is read when a row is drawn. checkedPositions holds the checked indexes.
 * EventRowClickListener updates both lists.
 */
package telmeno.carapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telmeno.ot100.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MaintenanceEventAdapter extends BaseAdapter {
  public MaintenanceEventAdapter(MaintenanceActivity activity1, Context context,
    List list, ListView listView) {
    itemViews = new HashMap();
    maintenanceActivity = activity1;
    items = list;
    inflater = LayoutInflater.from(context);
    checkedPositions = new ArrayList();
    // Starts with one false per item. It must match the item list in size, because getView and
    // EventRowClickListener index it by position.
    checkStates = new ArrayList();
    for (int i = 0; i < list.size(); i++)
      checkStates.add(Boolean.valueOf(false));

  }
  private List items;
  private Map itemViews;
  private LayoutInflater inflater;
  private List checkedPositions;
  List checkStates;
  final MaintenanceActivity maintenanceActivity;

  /**
   * Removes the position if present, then adds it back only when isChecked is true, so a position
   * appears at most once. For example, setChecked(3, false) on [1, 3] leaves [1].
   */
  public void setChecked(int position, Boolean isChecked) {
    if (checkedPositions.contains(Integer.valueOf(position)))
      checkedPositions.remove(Integer.valueOf(position));

    if (isChecked.booleanValue())
      checkedPositions.add(Integer.valueOf(position));
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int itemId) {
    return itemId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row;
    EventViewHolder viewHolder;
    // Rows are cached by position and convertView is ignored, so the listener bound here with its
    // position stays valid for that row.
    if (itemViews.get(Integer.valueOf(position)) == null) {
      row = inflater.inflate(R.layout.maintenance_event, null);
      viewHolder = new EventViewHolder(maintenanceActivity);
      viewHolder.rootLayout = (TableLayout) row
        .findViewById(R.id.maintenance_event_root);
      viewHolder.checkBox = (CheckBox) row
        .findViewById(R.id.maintenance_event_cb);
      viewHolder.eventIdView = (TextView) row
        .findViewById(R.id.maintenance_event_EventId);
      viewHolder.eventView = (TextView) row
        .findViewById(R.id.maintenance_event_Event);
      itemViews.put(Integer.valueOf(position), row);
      viewHolder.rootLayout.setOnClickListener(new EventRowClickListener(
        this, position));
      row.setTag(viewHolder);
    } else {
      row = (View) itemViews.get(Integer.valueOf(position));
      viewHolder = (EventViewHolder) row.getTag();
    }

    String eventId = (String) ((Map) items.get(position))
      .get("EventId");
    String enName = (String) ((Map) items.get(position))
      .get("EventEn");
    // Uses the Event text when language is exactly zh, otherwise the EventEn text.
    String langName = maintenanceActivity.language.equals("zh") ? (String) ((Map) items
      .get(position)).get("Event") : enName;
    viewHolder.eventView.setText(langName);
    viewHolder.eventIdView.setText(eventId);
    viewHolder.checkBox
      .setChecked(((Boolean) checkStates.get(position)).booleanValue());
    return row;
  }
}
