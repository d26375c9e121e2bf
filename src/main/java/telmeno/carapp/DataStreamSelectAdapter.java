package telmeno.carapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.model.DataStream;
import com.telmeno.ot100.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists data streams. Entries named in supportedStreams show green and can be picked; the others
 * show white and only raise a toast.
 */
public class DataStreamSelectAdapter extends BaseAdapter
  implements AdapterView.OnItemClickListener {
  public DataStreamSelectAdapter(DataStreamSelectActivity activity,
    Context context, ListView listView, List items) {
    dataStreamActivity = activity;
    this.items = items;
    this.context = context;
    listView.setOnItemClickListener(this);
  }

  private List items = new ArrayList();
  private Context context;
  final DataStreamSelectActivity dataStreamActivity;

  public void setItems(List items) {
    this.items = items;
  }

  /**
   * Exact, case-sensitive match of pidName against the comma-separated supportedStreams. Null or
   * empty input on either side gives false. For example, "rpm,speed" with "speed" gives true, but
   * " speed" would not match.
   */
  public boolean isSupported(String pidName) {
    boolean supported = false;
    if (DataStreamSelectActivity.supportedStreams == null
      || pidName == null || pidName.equals("")
      || DataStreamSelectActivity.supportedStreams.equals(""))
      return supported;
    String[] captions = DataStreamSelectActivity.supportedStreams.split(",");
    for (int i = 0; i < captions.length; i++) {
      String caption = captions[i];
      if (pidName.equals(caption)) {
        supported = true;
        break;
      }
    }
    return supported;
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items != null ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DataStream item = (DataStream) items.get(position);
    String pidName = item.getPidName();
    // The name is lowercased before matching, so supportedStreams must hold lowercase names for a
    // row to turn green.
    boolean supported = isSupported(pidName.toLowerCase());
    String localName = item.getName();
    String caption = item.getCaption();
    String displayName = "* " + localName + "\n" + caption;
    View convertView_ = convertView == null ? LayoutInflater.from(context)
      .inflate(R.layout.data_stream_select_item, null) : convertView;
    TextView txtName = (TextView) convertView_
      .findViewById(R.id.data_stream_select_item_Name);
    if (supported)
      txtName.setTextColor(Color.GREEN);
    else
      txtName.setTextColor(Color.WHITE);
    txtName.setText(displayName);
    return convertView_;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position,
    long id) {
    DataStream item = (DataStream) items.get(position);
    int sourceId = item.getId();
    String sid = sourceId + "";
    String pidName = item.getPidName();
    // Uses the same lowercased test as getView, so only green rows can be picked.
    boolean supported = isSupported(pidName.toLowerCase());
    if (supported) {
      // Passes the source id as a string, together with this activity's group and button, then
      // closes the picking activity.
      DataStreamSelectActivity.settings.setRealtimeInfo(
        dataStreamActivity.groupIndex,
        dataStreamActivity.buttonMark, sid);
      ((Activity) context).finish();
    } else {
      String tip = dataStreamActivity.getResources().getString(
        R.string.nopanel);
      Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
  }
}
