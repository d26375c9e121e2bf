/*
 * Runnable queued by onResume while Bluetooth is off; when run, it calls the activity's startScan
 * once.
 */
package copy.to.bluetooth;

/*
 *  启动扫描任务
 *  
 */
class StartScanTask implements Runnable {
	final BluetoothDeviceList_Activity activity;

	StartScanTask(BluetoothDeviceList_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		//启动页面里扫描蓝牙设备的方法
		activity.startScan();
	}
}
