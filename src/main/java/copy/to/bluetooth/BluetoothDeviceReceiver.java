/*
 * Receives discovery broadcasts for BluetoothDeviceList_Activity. Each found device is added to
 * one of the activity's two device groups, and the progress bar is hidden when discovery finishes.
 */
package copy.to.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telmeno.app.AppConfig;

import java.util.List;

/**
 * 蓝牙广播接收器
 */
class BluetoothDeviceReceiver extends BroadcastReceiver {
	final BluetoothDeviceList_Activity activity;

	BluetoothDeviceReceiver(BluetoothDeviceList_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		System.out.println("广播的action"+action);
		Log.e(activity.getLocalClassName(), "广播的action==>"
				+ action);

		// A device whose address equals InfoPrefs' last MAC goes to group 0, and any other goes to
		// group 1. contains skips repeats because BluetoothDevice equality compares addresses.
		// Names that fail AppConfig.isSupportedDevice are dropped.
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Get the BluetoothDevice object from the Intent

			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			System.out.println("收到广播了的~~~~"); 

			// 根据地址添加到不同的设备列表中
			if (device.getAddress().equals(
					InfoPrefs.getInstance(context).getLastMacAddress())) {

				// 这里继续判断蓝牙名称是否是我们指定的其中一个
				if (!((List) activity.deviceLists.get(0)).contains(device)  //已经匹配列表
						&& AppConfig.isSupportedDevice(device.getName())) {
					((List) activity.deviceLists.get(0)).add(device);
					// The list is refreshed only when a device was actually added.
					activity.adapter.notifyDataSetChanged();
				}
			} else {

				if (!((List) activity.deviceLists.get(1)).contains(device)
						&& AppConfig.isSupportedDevice(device.getName())) {
					((List) activity.deviceLists.get(1)).add(device);
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// Ends the spinner that startScan showed.
			activity.progressView.hide();
			
			Log.e(activity.getLocalClassName(), "蓝牙搜索BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
		}
	}
}
