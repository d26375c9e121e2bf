/*
 * Disconnect handler. It turns Bluetooth off, moves the current device name and MAC into the
 * last-device keys and clears them, marks Bluetooth and ECU status false, restarts the app's
 * Bluetooth manager, and closes the page.
 */
package copy.to.bluetooth;

import android.util.Log;
import android.view.View;

class DisconnectClickListener implements View.OnClickListener {
	final BluetoothDeviceList_Activity activity;

	DisconnectClickListener(BluetoothDeviceList_Activity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
			activity.bluetoothAdapter.disable();//蓝牙关闭
			activity.app.getBluetoothManager().stop();  
			
			//断开后  保存上次的设备名称和MAC地址，并置空当前的
			InfoPrefs.getInstance(activity.context).setLastDeviceName(InfoPrefs.getInstance(activity.context).getDeviceName());
			InfoPrefs.getInstance(activity.context).setLastMacAddress(InfoPrefs.getInstance(activity.context).getMacAddress());
			
			InfoPrefs.getInstance(activity.context).setDeviceName("");//为空
			InfoPrefs.getInstance(activity.context).setMacAddress(""); 
			
			//蓝牙设备状态断开
			
			activity.runStatusPrefs.setBluetoothStatus(false);
			activity.runStatusPrefs.setEcuStatus(false);
			
			activity.app.getBluetoothManager().start();
			Log.e(activity.getLocalClassName(), "==成功置空蓝牙名称和MAC=。。。。。。");
		
			activity.finish();
	}
}
