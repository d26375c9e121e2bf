/*
 * Backs the ExpandableListView with two parallel structures: groups holds title strings, and
 * children holds one list of BluetoothDevice per group. Both are shared by reference with the
 * activity. The activity and receiver change those lists and call notifyDataSetChanged, after
 * which the list asks for counts again and rebuilds rows through getGroupView and getChildView.
 * Row views are inflated once and then recycled through convertView.
 */
package copy.to.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telmeno.ot100.R;

import java.util.List;

/**
 * 设备列表适配器
 */

public class DeviceListAdapter extends BaseExpandableListAdapter {
	final BluetoothDeviceList_Activity activity;
	private List groups;
	private List children;
	private LayoutInflater inflater;

	/**
	 * 构造器
	 * 
	 * @param activity
	 *            所属页面
	 * @param context
	 *            上下文
	 * @param groups
	 *            列表标题集合
	 * @param children
	 *            列表内容集合
	 */
	public DeviceListAdapter(BluetoothDeviceList_Activity activity, Context context, List groups,
			List children) {
		super();
		this.activity = activity;

		// context must be an Activity, or this cast throws ClassCastException.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.groups = groups;
		this.children = children;
		Log.e(activity.getLocalClassName(), "初始化蓝牙设备可展开的列表适配器BluetoothDeviceListAdapter");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions come from the list view and must be within range of the shared lists.
		return ((List) this.children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, so they change whenever rows are cleared or added; hasStableIds
		// reports this.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row already holds its text views, so only a new row is inflated.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.bluetooth_device_list_child_item, parent, false);
		}

		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.bluetooth_device_list_child_item_Name);
		TextView addressTextView = (TextView) convertView
				.findViewById(R.id.bluetooth_device_list_child_item_Address);

		// The cast assumes each child is a BluetoothDevice, which is what BluetoothDeviceReceiver
		// adds.
		BluetoothDevice bluetoothDevice = (BluetoothDevice) ((List) this.children.get(
				groupPosition)).get(childPosition);
		
		String bluetoothName = bluetoothDevice.getName();
		String bluetoothAdd = bluetoothDevice.getAddress();
		
		Log.e(activity.getLocalClassName(), "获取孩子childArray列表位置里的蓝牙名称："+bluetoothName.toString().trim()+"\n获取孩子childArray列表位置里的蓝牙MAC："+bluetoothAdd.toString().trim());
		
		nameTextView.setText(bluetoothName);
		addressTextView.setText(bluetoothAdd);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when children or that group's list is null; groupPosition must still be a
		// valid index.
		return this.children == null
				|| this.children.get(groupPosition) == null ? 0
				: ((List) this.children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups == null ? 0 : this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.bluetooth_device_list_group_item, parent, false);
		}

		TextView titleTextView = (TextView) convertView
				.findViewById(R.id.bluetooth_device_list_group_Title);

		// Titles are the Strings put in by the activity; any other type fails this cast.
		String title = (String) this.groups.get(groupPosition);
		
		Log.e(activity.getLocalClassName(), "获取groupArray位置里的已连接的全部数据："+title.toString().trim());
		
		titleTextView.setText(title);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets DeviceChildClickListener receive row taps.
		return true;
	}

}
