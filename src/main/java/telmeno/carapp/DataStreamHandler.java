/*
 * Forwards the int array in msg.obj to DataStreamSelectActivity; obj must be an int[] or the cast
 * throws, and null or empty arrays are dropped.
 */
package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

/**
 * 接收勾选的数据流序号数组，交给数据流选择界面更新
 * @see DataStreamSelectActivity#updateSupportedStreams(int[])
 */
class DataStreamHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int[] checkedItems = (int[]) msg.obj;
		if (checkedItems != null && checkedItems.length > 0) {
			DataStreamSelectActivity.updateSupportedStreams(checkedItems);
		}
	}
}
