/*
 * Receives Bluetooth discovery broadcasts for the home screen. For each found device whose name
 * AppConfig supports, it saves name and MAC address in InfoPrefs and cancels discovery; if several
 * are found, the last one saved wins. When discovery finishes it unregisters discoveryReceiver and
 * calls connectSavedDevice, which connects using whatever was saved.
 */
package telmeno.carapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telmeno.app.AppConfig;
import copy.to.bluetooth.InfoPrefs;

/**
 * 处理蓝牙扫描广播接收
 */
class HomeBluetoothReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomeBluetoothReceiver(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("广播的action" + action);
		if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 当found到设备时
			// 从Intent中得到找到的设备
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			System.out.println("收到广播了的~~~~");
			if (AppConfig.isSupportedDevice(device.getName())) {// 当找到的是支持的蓝牙设备的时候
				String name = device.getName();
				String address = device.getAddress(); // MAC address

				InfoPrefs.getInstance(activity).setDeviceName(name);// 保存设备名
				InfoPrefs.getInstance(activity).setMacAddress(address);// 保存MAC地址

				// Cancelling discovery makes the system broadcast ACTION_DISCOVERY_FINISHED, which
				// leads into the connect branch below.
				activity.bluetoothAdapter.cancelDiscovery();// 停止搜索

				Log.w("HomeActivity", "已经存储好mac地址和关闭扫描");

			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 当搜索完成后
			// Discovery ending without any supported device still reaches this branch and tries to
			// connect.
			activity.unregisterReceiver(activity.discoveryReceiver);
			activity.connectSavedDevice();// 开始连接

			Log.w("HomeActivity", "已经解绑广播和开始链接了");
		}

	}
}
