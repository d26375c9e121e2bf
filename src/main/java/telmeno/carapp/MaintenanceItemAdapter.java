/*
 * List adapter for maintenance records that also drives the activity's detail panel. getView fills
 * each row with the id, the formatted time and either the mileage with its unit or the title. It
 * also binds the row's delete button to this adapter, whose onClick asks for confirmation and
 * deletes through DeleteConfirmCallback. onItemClick hides the list, fills the detail panel from
 * the record and binds the panel's delete button to a DeleteClickListener for that record id. The
 * listener classes read items, context and maintenanceActivity directly.
 */
package telmeno.carapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obd.TimeUtils;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.model.MaintenanceRecord;
import com.zenmeno.android.iCard.util.UnitConverter;
import com.zenmeno.android.iCard.view.AlertBox;

import java.util.List;

class MaintenanceItemAdapter extends BaseAdapter implements View.OnClickListener,
 AdapterView.OnItemClickListener {
  public MaintenanceItemAdapter(MaintenanceActivity activity1, Context context1,
    List list, ListView listView) {
    maintenanceActivity = activity1;
    context = context1;
    items = list;
    listView1 = listView;
    listView.setOnItemClickListener(this);
    inflater = LayoutInflater.from(context);
  }
  /**
   * DeleteConfirmCallback indexes this list by row position, so positions here must match the rows
   * shown.
   */
  List items;
  Context context;
  private ListView listView1;
  private LayoutInflater inflater;
  final MaintenanceActivity maintenanceActivity;

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int itemid) {
    return items.get(itemid);
  }

  @Override
  public long getItemId(int itemid) {
    return itemid;
  }

  @Override
  public View getView(int itemid, View view, ViewGroup viewgroup) {
    View _convertView = view == null ? inflater.inflate(
      R.layout.maintenance_item, null) : view;
    // The row's tag is its position. The delete button gets its own position tag below, which
    // onClick reads.
    _convertView.setTag(Integer.valueOf(itemid));
    Button deleteButton = (Button) _convertView
      .findViewById(R.id.maintenance_item_Delete);
    TextView recordIdView = (TextView) _convertView
      .findViewById(R.id.maintenance_item_MaintenanceId);
    TextView recordTimeView = (TextView) _convertView
      .findViewById(R.id.maintenance_item_Time);
    View containerView = _convertView
      .findViewById(R.id.maintenance_item_MileageContainer);
    TextView mileageView = (TextView) _convertView
      .findViewById(R.id.maintenance_item_Mileage);
    TextView mileageUnitView = (TextView) _convertView
      .findViewById(R.id.maintenance_item_MileageUnit);
    TextView titleView = (TextView) _convertView
      .findViewById(R.id.maintenance_item_Title);
    MaintenanceRecord record = (MaintenanceRecord) items.get(itemid);
    String item_id = record.getId();
    // getTime must hold a number as text, because Long.parseLong throws otherwise and the row
    // cannot be drawn.
    String item_time = TimeUtils.formatTimestamp("",
      Long.parseLong(record.getTime()));
    String item_mileage = record.getMileage();
    String item_title = record.getTitle();
    recordIdView.setText(item_id);
    recordTimeView.setText(item_time);
    mileageView.setText(item_mileage);

    deleteButton.setTag(Integer.valueOf(itemid));
    deleteButton.setOnClickListener(this);
    // Unit index 0 shows the stored value in km. Any other index converts the value to miles.
    if (this.maintenanceActivity.settings.getUnitIndex() == 0) {
      mileageUnitView.setText(R.string.common_unit_KM);
    } else {
      // If the mileage text does not parse, the exception is swallowed. The row then keeps the raw
      // text and whatever unit text the layout or a reused row already holds.
      try {
        double mileage = UnitConverter
          .kmToMiles(Double.parseDouble(item_mileage));
        mileageUnitView.setText(R.string.common_unit_Mile);
        mileageView.setText(maintenanceActivity.mileageFormat
          .format(mileage));
      } catch (Exception e1) {
      }
    }

    // A null, empty or literal "null" title shows the mileage block. Any other title hides the
    // mileage block and shows the title. For example, a title of "Oil" shows only "Oil".
    if (item_title == null || item_title.equals("null")
      || item_title.equals("")) {
      containerView.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.GONE);
    } else {
      containerView.setVisibility(View.GONE);
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(item_title);
    }

    return _convertView;
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    switch (viewId) {
      // Only the row delete button is handled, and its tag was set to the row position in getView.
      case R.id.maintenance_item_Delete:
        int position = (Integer) view.getTag();
        new AlertBox(context).showYesNo(maintenanceActivity
          .getResources().getString(R.string.alertbox_message_Remove),
          new DeleteConfirmCallback(this, position));
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView adapterview, View view,
    int position, long rowid) {
    // The list and the no-data notice are hidden, and the
    // detail panel is shown.
    view.setTag(Integer.valueOf(position));
    maintenanceActivity.recordList.setVisibility(View.GONE);
    maintenanceActivity.findViewById(R.id.maintenance_NoData).setVisibility(
      View.GONE);
    maintenanceActivity.detailPanel.setVisibility(View.VISIBLE);
    MaintenanceRecord record = (MaintenanceRecord) items.get(position);
    String id = record.getId();
    String events = record.getEvents();
    String timeStamp = TimeUtils.formatTimestamp("",
      Long.parseLong(record.getTime()));
    String mileage = record.getMileage();
    String title = record.getTitle();
    String content = record.getContent();
    // Null, empty and the literal text "null" all become an empty string before display.
    if (title == null || title.equals("null") || title.equals("")) {
      title = "";
    }
    if (content == null || content.equals("null") || content.equals("")) {
      content = "";
    }
    // The mileage chooses the layout. A negative value, such as the -1.0 passed by
    // AddRecordConfirmListener, or text that does not parse shows title and content. Zero or more
    // shows mileage and events. For example, "-1.0" gives the note layout and "1200" the mileage
    // layout.
    try {
      double dMileage = Double.parseDouble(mileage);
      if (dMileage < 0.0D) {
        maintenanceActivity.mileageContainer.setVisibility(View.GONE);
        maintenanceActivity.detailMileageUnit.setVisibility(View.GONE);
        maintenanceActivity.eventsContainer.setVisibility(View.GONE);
        maintenanceActivity.titleContainer.setVisibility(View.VISIBLE);
        maintenanceActivity.contentContainer.setVisibility(View.VISIBLE);
      } else {
        maintenanceActivity.mileageContainer.setVisibility(View.VISIBLE);
        maintenanceActivity.detailMileageUnit.setVisibility(View.VISIBLE);
        maintenanceActivity.eventsContainer.setVisibility(View.VISIBLE);
        maintenanceActivity.titleContainer.setVisibility(View.GONE);
        maintenanceActivity.contentContainer.setVisibility(View.GONE);
        // Unit index 1 converts to miles with mileageFormat. Otherwise the raw text is shown and
        // the unit label is not changed here.
        if (maintenanceActivity.settings.getUnitIndex() == 1) {
          dMileage = UnitConverter.kmToMiles(dMileage);
          maintenanceActivity.detailMileage.setText(maintenanceActivity.mileageFormat
            .format(dMileage));
          maintenanceActivity.detailMileageUnit
            .setText(R.string.common_unit_Mile);
        } else {
          maintenanceActivity.detailMileage.setText(mileage);
        }
        maintenanceActivity.detailEvents.setText(events);
      }
    } catch (Exception exception1) {
      maintenanceActivity.mileageContainer.setVisibility(View.GONE);
      maintenanceActivity.detailMileageUnit.setVisibility(View.GONE);
      maintenanceActivity.eventsContainer.setVisibility(View.GONE);
      maintenanceActivity.titleContainer.setVisibility(View.VISIBLE);
      maintenanceActivity.contentContainer.setVisibility(View.VISIBLE);
    }

    maintenanceActivity.detailId.setText(id);
    maintenanceActivity.detailTime.setText(timeStamp);
    maintenanceActivity.detailTitle.setText(title);
    maintenanceActivity.detailContent.setText(content);
    // A new listener is made each time a record is opened, so the delete confirmation gets that
    // record's id.
    maintenanceActivity.deleteButton
    .setOnClickListener(new DeleteClickListener(this,
      id));

  }

}
