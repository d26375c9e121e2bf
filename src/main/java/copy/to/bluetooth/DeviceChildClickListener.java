/*
 * Handles a tap on a device row. It stops discovery, reads the row's name and address, and returns
 * them as the activity result before closing the list page.
 */
package copy.to.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telmeno.app.AppConfig;
import com.telmeno.ot100.R;

import java.util.Locale;

class DeviceChildClickListener implements ExpandableListView.OnChildClickListener {
	final BluetoothDeviceList_Activity activity;

	DeviceChildClickListener(BluetoothDeviceList_Activity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// 停止蓝牙搜索
		activity.bluetoothAdapter.cancelDiscovery();

		// 获取蓝牙设备的名称和地址
		TextView nameTextView = (TextView) v.findViewById(R.id.bluetooth_device_list_child_item_Name);
		// Name and address are taken from the tapped row's text views as displayed, not from the
		// adapter's BluetoothDevice.
		TextView addressTextView = (TextView) v.findViewById(R.id.bluetooth_device_list_child_item_Address);

		String name = nameTextView.getText().toString();
		String address = addressTextView.getText().toString();
		
		Log.e(activity.getLocalClassName(), "从列表中获取得到nameview=>"+nameTextView+"address=>"+address);
		// 设置结果，并返回主页面的onActivityResult方法
		if (name != null) {
			// Locale.ENGLISH makes the lowercasing the same whatever the phone's language, and the
			// lowercased name is what gets returned.
			name = name.toLowerCase(Locale.ENGLISH); // 将设备名称转换成小写
			if (AppConfig.isSupportedDevice(name)) {
				
				// 校验蓝牙模块mac地址
				if (BluetoothAdapter.checkBluetoothAddress(address)) {
					Intent intent = new Intent();
					intent.putExtra("DeviceName", name);//从列表里获取到的名称和点击后的地址
					intent.putExtra("MacAddress", address);
					// Extras keyed "DeviceName" and "MacAddress" carry the pick. Any failed check
					// below yields RESULT_CANCELED instead.
					activity.setResult(Activity.RESULT_OK, intent);
					
					Log.e(activity.getLocalClassName(), "将结果返回给主页面的OnActivityResult成功data:"+intent);
					
				} else {
					activity.setResult(Activity.RESULT_CANCELED);
				}
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		//关闭
		activity.finish();
		// Returning true marks the click as handled.
		return true;
	}
}
