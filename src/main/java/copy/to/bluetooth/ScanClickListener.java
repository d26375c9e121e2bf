/*
 * Scan button handler. It starts a scan at once and, while Bluetooth is off, queues one RescanTask
 * on the activity's handler to retry after 10000 ms.
 */
package copy.to.bluetooth;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
	final BluetoothDeviceList_Activity activity;

	ScanClickListener(BluetoothDeviceList_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//直接调用扫描
		activity.startScan();
		if(!activity.bluetoothAdapter.isEnabled()){//蓝牙未开启时启动定时器  再次扫描
			activity.handler.postDelayed(                   //发送一条Runnable对象到消息队列中
					new RescanTask(this), 10000L);	 //10秒S后自动扫描
		}
		
	}
}
