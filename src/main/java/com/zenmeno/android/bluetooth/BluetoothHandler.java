/*
 * Handles the messages that BluetoothService sends to this handler and turns them into shared
 * state or into messages for the app. Connection states go on to the static uiHandler. Raw bytes
 * become hex strings stored on the BluetoothOperate instance, and the device name is stored there
 * and in TpmsSettings.label. Incoming frames (what 6) are checked as alarm or update frames and
 * parsed with one shared parser. Alarm readings are routed by TpmsSettings.getUnit(), and update
 * readings go to alarmHandler. The static handlers and context read here are set through
 * BluetoothOperate's with* methods, which must run before the messages arrive.
 */
package com.zenmeno.android.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telmeno.tpms.TpmsDataService;
import com.telmeno.tpms.TpmsReading;
import com.telmeno.tpms.TpmsSettings;
import com.telmeno.tpms.WarningService;

/**
 * One instance is built per BluetoothOperate and passed to the BluetoothService it creates, so
 * each message here comes from that service.
 */
class BluetoothHandler extends Handler {
	BluetoothHandler(BluetoothOperate bluetoothOperate) {
		this.bluetoothOperate = bluetoothOperate;
	}

	/**
	 * Instance whose address, ready flag, pending data and device name this handler writes.
	 */
	final BluetoothOperate bluetoothOperate;
	/**
	 * One parser for all pushed frames: a new TpmsDataService resets the shared frame buffers, which
	 * would make a command waiting for its answer time out.
	 */
	private static final TpmsDataService tpmsParser = new TpmsDataService();

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			// forward the connection state to the UI handler
			switch (msg.arg1) {
			// Only states 0 to 3 are relayed, each as what=1, arg1=state, arg2=-1. Any other arg1
			// is dropped, and uiHandler must have been set by withContextAndHandler first.
			case 0:
				BluetoothOperate.uiHandler.obtainMessage(1, 0, -1).sendToTarget();
				break;
			case 1:
				BluetoothOperate.uiHandler.obtainMessage(1, 1, -1).sendToTarget();
				break;
			case 2:
				BluetoothOperate.uiHandler.obtainMessage(1, 2, -1).sendToTarget();
				break;
			case 3:
				BluetoothOperate.uiHandler.obtainMessage(1, 3, -1).sendToTarget();
				break;
			}
			break;
		case 2:

			// Only the first arg1 bytes are used, each as hex plus a dash: bytes 0x12, 0x34 give
			// "12-34-".
			byte[] readBuf1 = (byte[]) msg.obj;
			String start = "";
			for (int i = 0; i < msg.arg1; i++) {
				char c = (char) readBuf1[i];
				start += Integer.toHexString(c) + "-";
			}

			// The address is stored before the link is flagged ready.
			bluetoothOperate.setAddress(start);
			bluetoothOperate.setReady(true);
			break;
		case 3:
			// Uses the whole array, not arg1, with no separators: bytes 0x01, 0x2A give "12a".
			byte[] writeBuf = (byte[]) msg.obj;
			String str = "";
			for (int i = 0; i < writeBuf.length; i++) {
				char c = (char) writeBuf[i];
				str += Integer.toHexString(c);
			}
			bluetoothOperate.setPendingData(str);
			break;
		case 4:
			// The name comes from the Bundle key "device_name" and is mirrored into
			// TpmsSettings.label.
			bluetoothOperate.deviceName = msg.getData().getString(
					"device_name");
			TpmsSettings.label=bluetoothOperate.deviceName;
			break;
		case 6:
			// arg1 is the count of valid bytes in the received frame. The hex string built here is
			// only logged.
			byte[] readBuf = (byte[]) msg.obj;
			String stra = "";
			for (int i = 0; i < msg.arg1; i++) {
				char c = (char) readBuf[i];
				stra += Integer.toHexString(c) + "-";

			}
			Log.d("BluetoothOperate","蓝牙读到的数据"+ stra);
			// Returns 1 only for a frame whose type byte 3 is 0x64 with a matching length byte and
			// XOR checksum.
			int stat1 = bluetoothOperate.checkAlarmFrame((byte[]) msg.obj,msg.arg1);
					
			if (stat1 == 1) {
				Log.d("BluetoothOperate","\u62a5\u8b66\u4fe1\u53f7\u8fc7\u6765\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				TpmsReading reading = tpmsParser.parseTireData(
						(byte[]) msg.obj, msg.arg1);
				Log.d("BluetoothOperate", "TPMS_Setting_Parameter.getIsTPMShomeActivity()=="
						+ TpmsSettings.getUnit());
				// Unit 1 sends the reading to alarmHandler as code 16 with arg1 = 1. Unit 2 starts
				// WarningService. Any other unit drops the reading.
				if(TpmsSettings.getUnit()==1){
					if(BluetoothOperate.alarmHandler!=null){
						BluetoothOperate.alarmHandler.obtainMessage(bluetoothOperate.alarmMessageCode, stat1, -1,reading).sendToTarget();
						Log.d("BluetoothOperate","handle不==空，报警handler过去了，查收");
					}
				}else if (TpmsSettings.getUnit()==2) {
					// The reading goes through the WarningService constructor, and the service is
					// then started on BluetoothOperate.context, which must already be set.
					new WarningService(reading);
					BluetoothOperate.context.startService(new Intent(BluetoothOperate.context,WarningService.class));
					Log.d("BluetoothOperate","启动了一个跳转service");
				}
				

			}
			// The same frame is tested again. Byte 3 cannot be both 0x64 and 0x68, so at most one
			// of the two branches runs for a frame.
			int stat2 = bluetoothOperate.checkUpdateFrame((byte[]) msg.obj, msg.arg1);
			if (stat2 == 1) {
				Log.e("BluetoothOperate", "\u8fd9\u662f\u80ce\u538b\u4e3b\u52a8\u66f4\u65b0\u7684\u6570\u636e\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
				TpmsReading reading=tpmsParser.parseUpdatedTireData((byte[]) msg.obj, msg.arg1);
				if(BluetoothOperate.alarmHandler!=null){
					// Code 19 with arg1 = 1. When alarmHandler is null, the parsed reading is
					// discarded.
					BluetoothOperate.alarmHandler.obtainMessage(bluetoothOperate.updateMessageCode, stat2,-1,reading).sendToTarget();
					Log.e("BluetoothOperate","下位机主动更新数据了~轮胎编号="+reading.getCode()+"胎压="+reading.getPressure()+"温度="+reading.getTemperature());
				}

			
			}
			break;
		}
	}
}
