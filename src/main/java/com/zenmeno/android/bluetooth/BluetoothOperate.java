/*
 * Builds command frames, sends them through BluetoothService and blocks while it polls the static
 * FrameBuffers for a matching reply. Each frame is 0x55 0xAA, a length byte equal to the total
 * size minus 3, one or two id bytes, data, and a checksum byte that is the XOR of every byte from
 * index 2 up to the checksum. Callers set the shared context and handlers with the with* methods,
 * call startBluetoothService to create the service with a BluetoothHandler, then connect and send.
 * The waiting send methods sleep on the calling thread for up to 20 s, 60 s or about 67 minutes.
 * On a matched reply they swap FrameBuffers.rxBuffer and rxLength for the stripped payload.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * The private constructor and eager static field mean getInstance and every with* method return
 * the same object.
 */
public class BluetoothOperate {
	private static BluetoothOperate instance = new BluetoothOperate();

	private BluetoothOperate() {
	}

	public static BluetoothOperate getInstance() {
		return instance;
	}

	/**
	 * uiHandler receives connection states (what 1) from BluetoothHandler and is set only by
	 * withContextAndHandler. alarmHandler receives alarm and update readings and is set only by
	 * withHandler.
	 */
	static Handler uiHandler;
	static Handler alarmHandler;

	/**
	 * Replaces alarmHandler, so a later call overrides an earlier one. It returns the singleton so
	 * that calls can chain.
	 */
	public static BluetoothOperate withHandler(Handler handler) {
		alarmHandler = handler;
		return instance;
	}

	/**
	 * Used to create BluetoothService and to start WarningService.
	 */
	static Context context;

	public static BluetoothOperate withContext(Context context) {
		BluetoothOperate.context = context;
		return instance;
	}

	/**
	 * Sets uiHandler, not alarmHandler, together with the context.
	 */
	public static BluetoothOperate withContextAndHandler(Context c,
			Handler handler) {
		uiHandler = handler;
		context = c;
		return instance;
	}

	/**
	 * The what codes that BluetoothHandler puts on alarmHandler messages: 16 for alarm readings,
	 * 19 for update readings.
	 */
	final int alarmMessageCode = 16;
	final int updateMessageCode = 19;
	/**
	 * getDefaultAdapter returns null on hardware without Bluetooth. startBluetoothService checks
	 * for that, but connectByAddress uses the adapter directly.
	 */
	public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	private boolean ready = false;
	// 与BluetoothService实例
	private BluetoothService service = null;
	String deviceName;

	private String address = "";

	private String pendingData = "";

	/**
	 * Guards the index reads in the polling loops: indices 0 to 4 must exist and rxBuffer[rxLength
	 * - 1] must be in range. The initial 12-byte buffer with rxLength 0 fails, so the loops keep
	 * waiting.
	 */
	private static boolean rxFrameInBounds() {
		return FrameBuffers.rxBuffer != null && FrameBuffers.rxBuffer.length > 4
				&& FrameBuffers.rxLength > 0
				&& FrameBuffers.rxLength <= FrameBuffers.rxBuffer.length;
	}

	/**
	 * Example of an accepted frame: 55 AA 03 64 01 66, where byteLen 6 gives length byte 3 and
	 * 0x03^0x64^0x01 = 0x66.
	 */
	public int checkAlarmFrame(byte[] frame, int byteLen) {
		// Rejects a zero or negative count and a count beyond the array, so frame[byteLen - 1]
		// stays in range.
		if (byteLen < 1 || byteLen > frame.length) {
			return 0;
		}
		byte LRC = 0;
		String stra = "";
		for (int i = 2; i < byteLen - 1; i++) {
			LRC ^= frame[i];
			stra = stra + frame[i];

		}
		if ((frame.length > 4 && frame[0] == 85 && frame[1] == (byte) 170
				&& frame[2] == (byte) byteLen - 3
				&& frame[3] == Byte.parseByte("64", 16) && (LRC == frame[byteLen - 1]))) {
			return 1;
		} else {
			return 0;
		}
	}

	// Frame: 0x55 0xAA, length, device id, module id, data, XOR checksum
	public int sendTwoByteCommand(byte[] data, String device_id,
			String module_id, byte[] ch, int CH_len, byte[] sIDs, int SID_len) {
		// Returns 1 when the reply matches txBuffer's device and module bytes, and leaves the
		// payload in FrameBuffers. It returns 2 when the device byte matches and the module byte
		// is 0xFF, 3 when a frame with type 0x64 arrives first, and 0 after 100 polls of 200 ms
		// (20 s).
		byte LRC = 0;
		int data_len=0;
		if (data != null) {
			data_len=data.length; 
		}
		
		// Overhead is 6 bytes: header 2, length, device, module and checksum. Null data gives a
		// 6-byte frame, and the copy loop then runs zero times.
		byte[] command = new byte[data_len + 6];
		command[0] = 0x55;
		command[1] = (byte) 0xAA;
		// The string round trip leaves the number unchanged. Two data bytes give an 8-byte frame
		// with length byte 5.
		command[2] = (byte) (Integer.parseInt(Integer.toString(command.length - 3)) & 0xFF);
		// Both ids are parsed as hex. Byte.parseByte only accepts up to 7f, so an id such as "AA"
		// throws NumberFormatException before anything is sent.
		command[3] = Byte.parseByte(device_id, 16);
		command[4] = Byte.parseByte(module_id, 16);
		for (int i = 5; i < command.length - 1; i++) {
			command[i] = data[i - 5];
		}
		LRC = 0;
		// Data 01 with ids "10" and "20" gives 55 AA 04 10 20 01 and checksum 0x04^0x10^0x20^0x01
		// = 0x35.
		for (int i = 2; i < command.length - 1; i++) {
			LRC ^= command[i];
		}
		command[command.length - 1] = LRC;

		// writeData sends only while the service is connected. Otherwise nothing goes out, but the
		// loop below still waits its full time.
		writeData(command);
		StringBuffer toSend = new StringBuffer();
		for (int i = 0; i < command.length; i++) {
			char c = (char) command[i];
			toSend.append(",0x");
			toSend.append(Integer.toHexString(c));
		}

		int rev = 0;
		for (int y = 0; y < 100; y++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!rxFrameInBounds()) {
				rev = 0;
				continue;
			}

			LRC = 0;
			// The received checksum is recomputed the same way as on the send side.
			for (int i = 2; i < FrameBuffers.rxLength - 1; i++) {
				LRC ^= FrameBuffers.rxBuffer[i];
			}

			byte[] payload = new byte[1024];
			// Matches against FrameBuffers.txBuffer, not against command, so txBuffer must hold
			// the frame being answered. The checksum must be valid too.
			if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.txBuffer[3] == FrameBuffers.rxBuffer[3]
					&& FrameBuffers.txBuffer[4] == FrameBuffers.rxBuffer[4]
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				// The 5 header bytes and the checksum are stripped: a 10-byte reply leaves 4
				// payload bytes at the start of a new 1024-byte rxBuffer, and rxLength becomes 4.
				byte[] temp = FrameBuffers.rxBuffer;
				StringBuffer toRead1 = new StringBuffer();
				for (int i = 0; i < FrameBuffers.rxLength; i++) {
					char c = (char) temp[i];
					toRead1.append(",0x");
					toRead1.append(Integer.toHexString(c));
				}
				try {
					System.arraycopy(FrameBuffers.rxBuffer, 5, payload, 0,
							FrameBuffers.rxLength - 6);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FrameBuffers.setRxBuffer(payload);
				FrameBuffers.setRxLength(FrameBuffers.rxLength - 6);
				return 1;
			} else if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.txBuffer[3] == FrameBuffers.rxBuffer[3]
					&& FrameBuffers.rxBuffer[4] == (byte) 0xFF
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				// The 0xFF module byte is tested only after the exact module match fails.
				return 2;
			} else if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.rxBuffer[3] == Byte.parseByte("64", 16)
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				// A frame of the alarm type (byte 3 is 0x64) ends the wait with 3 and does not
				// consume it.
				return 3;
			} else {
				rev = 0;
			}
		}
		return rev;
	}

	// 1个字节长度的指令（4个字节的头）
	public int sendOneByteCommand(byte[] data, String module_id, byte[] ch,
			int CH_len, byte[] sIDs, int SID_len) {
		// Single-id variant: overhead 5 bytes, and replies are matched only on byte 3 against
		// txBuffer[3]. There is no 2 or 3 result, and it gives up with 0 after 20 s.
		int data_len=0;
		if (data != null) {
			data_len=data.length;
		}
		byte[] command = new byte[data_len + 5];
		command[0] = 0x55;
		command[1] = (byte) 0xAA;
		command[2] = (byte) (Integer.parseInt(Integer.toString(command.length - 3)) & 0xFF);

		command[3] = Byte.parseByte(module_id, 16);
		for (int i = 4; i < command.length - 1; i++) {
			command[i] = data[i - 4];
		}

		byte LRC = 0;
		for (int i = 2; i < command.length - 1; i++) {
			LRC ^= command[i];
		}
		command[command.length - 1] = LRC;

		writeData(command);
		StringBuffer toSend = new StringBuffer();
		for (int i = 0; i < command.length; i++) {
			char c = (char) command[i];
			toSend.append(",0x");
			toSend.append(Integer.toHexString(c));
		}

		int rev = 0;
		for (int y = 0; y < 100; y++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!rxFrameInBounds()) {
				rev = 0;
				continue;
			}

			LRC = 0;
			for (int i = 2; i < FrameBuffers.rxLength - 1; i++) {
				LRC ^= FrameBuffers.rxBuffer[i];
			}

			byte[] payload = new byte[1024];
			if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.txBuffer[3] == FrameBuffers.rxBuffer[3]
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				byte[] temp = FrameBuffers.rxBuffer;
				StringBuffer toRead = new StringBuffer();
				for (int i = 0; i < FrameBuffers.rxLength; i++) {
					char c = (char) temp[i];
					toRead.append(",0x");
					toRead.append(Integer.toHexString(c));
				}
				Log.d("BluetoothOperate","返回成功====》" + toRead+"长度"+FrameBuffers.rxLength);
				try {
					// The header is 4 bytes here, so a 7-byte reply leaves 2 payload bytes and
					// rxLength drops by 5.
					System.arraycopy(FrameBuffers.rxBuffer, 4, payload,
							0, FrameBuffers.rxLength - 5);
				} catch (Exception e) {
					e.printStackTrace();
				}

				FrameBuffers.setRxBuffer(payload);
				FrameBuffers.setRxLength(FrameBuffers.rxLength - 5);
				return 1;
			} else {
				rev = 0;
			}
		}
		return rev;
	}

	/**
	 * Does nothing when the device or service is null or BluetoothService.mState is 3.
	 * startBluetoothService must have created the service first.
	 */
	public void connectDevice(BluetoothDevice device) {
		Log.w("BluetoothOperate", "ConnBluetoothService(String address)  device 是否为空："
				+ (device == null) + "   mService 是否为空"
				+ (service == null));
		System.out.println("BluetoothService.mState="+BluetoothService.mState);
		// state 3: already connected
		if (device == null || service == null || BluetoothService.mState == 3) {
		} else {
			service.connect(device);
			Log.e("BluetoothOperate", "BluetoothOperate类判断传来的蓝牙设备名称不为空后。。。开始链接指定设备");
		}
	}

	/**
	 * 设置mService
	 *
	 * @param service
	 */
	public void setService(BluetoothService service) {
		this.service = service;
	}

	/**
	 * BluetoothHandler stores a dash-separated hex string here.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 设置连接状态
	 *
	 */
	public void setReady(boolean status) {
		this.ready = status;
	}

	/**
	 * 发送数据
	 *
	 * @param out
	 */
	public void writeData(byte[] out) {
		// Checks state 3 on the instance, unlike the connect methods, which read the static
		// BluetoothService.mState.
		if (service != null
				&& service.getState() == 3) {
			service.write(out);
		}
	}

	/**
	 * Same checks as checkAlarmFrame, but byte 3 must be 0x68.
	 */
	public int checkUpdateFrame(byte[] frame, int byteLen) {
		// Frame 55 AA 02 68 6A passes: byteLen 5, length byte 2, and 0x02^0x68 = 0x6A.
		if (byteLen < 1 || byteLen > frame.length) {
			return 0;
		}
		byte LRC = 0;
		String stra = "";
		for (int i = 2; i < byteLen - 1; i++) {
			LRC ^= frame[i];
			stra = stra + frame[i];

		}
		if ((frame.length > 4 && frame[0] == 85 && frame[1] == (byte) 170
				&& frame[2] == (byte) byteLen - 3
				&& frame[3] == Byte.parseByte("68", 16) && (LRC == frame[byteLen - 1]))) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Builds the same frame as sendTwoByteCommand but polls 100 times every 600 ms (60 s). Success
	 * (1) needs byte 3 = 98 (0x62) and byte 4 = 0xAA instead of a txBuffer match, and leaves
	 * FrameBuffers unchanged. Results 2 and 3 are checked in that order.
	 */
	public int sendUploadCommand(byte[] data, String device_id,
			String module_id, byte[] ch, int CH_len, byte[] sIDs, int SID_len) {
		byte LRC = 0;
		int data_len=0;
		if (data != null) {
			data_len=data.length; 
		}
		
		byte[] command = new byte[data_len + 6];
		command[0] = 0x55;
		command[1] = (byte) 0xAA;
		command[2] = (byte) (Integer.parseInt(Integer.toString(command.length - 3)) & 0xFF);
		command[3] = Byte.parseByte(device_id, 16);
		command[4] = Byte.parseByte(module_id, 16);
		for (int i = 5; i < command.length - 1; i++) {
			command[i] = data[i - 5];
		}
		LRC = 0;
		for (int i = 2; i < command.length - 1; i++) {
			LRC ^= command[i];
		}
		command[command.length - 1] = LRC;

		writeData(command);
		StringBuffer toSend = new StringBuffer();
		for (int i = 0; i < command.length; i++) {
			char c = (char) command[i];
			toSend.append(",0x");
			toSend.append(Integer.toHexString(c));
		}

		int rev = 0;
		for (int y = 0; y < 100; y++) {
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!rxFrameInBounds()) {
				rev = 0;
				continue;
			}

			LRC = 0;
			String stra = "";
			for (int i = 2; i < FrameBuffers.rxLength - 1; i++) {
				LRC ^= FrameBuffers.rxBuffer[i];
				stra = stra + FrameBuffers.rxBuffer[i] + ",";
			}
			Log.d("BluetoothOperate", "上传轮胎数据得到的回馈" + stra);

			if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.rxBuffer[3] == 98
					&& FrameBuffers.rxBuffer[4] == (byte) 0xAA
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				Log.d("BluetoothOperate", "数据上传成功");
				return 1;
			} else if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.txBuffer[3] == FrameBuffers.rxBuffer[3]
					&& FrameBuffers.rxBuffer[4] == (byte) 0xFF
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				return 2;
			} else if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.rxBuffer[3] == Byte.parseByte("64", 16)
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				return 3;
			} else {
				rev = 0;
			}
		}
		return rev;
	}

	public BluetoothService getService() {
		return service;
	}

	/**
	 * BluetoothHandler stores the unseparated hex of the last written bytes here.
	 */
	public void setPendingData(String pendingData) {
		this.pendingData = pendingData;
	}

	/**
	 * Polls up to 2000 × 2 s (about 67 minutes), or until the thread is interrupted, and has no 0xFF
	 * result.
	 */
	public int sendLongCommand(byte[] data, String device_id, String module_id,
			byte[] ch, int CH_len, byte[] sIDs, int SID_len) {
		// Builds the two-id frame, but matches replies like sendOneByteCommand, on byte 3 against
		// txBuffer[3] only. Result 3 is checked after that match.
		int data_len=0;
		if (data != null) {
			data_len=data.length; 
		}
		byte LRC = 0;
		byte[] command = new byte[data_len + 6];
		command[0] = 0x55;
		command[1] = (byte) 0xAA;
		command[2] = (byte) (Integer.parseInt(Integer.toString(command.length - 3)) & 0xFF);
		command[3] = Byte.parseByte(device_id, 16);
		command[4] = Byte.parseByte(module_id, 16);
		for (int i = 5; i < command.length - 1; i++) {
			command[i] = data[i - 5];
		}
		LRC = 0;
		for (int i = 2; i < command.length - 1; i++) {
			LRC ^= command[i];
		}
		command[command.length - 1] = LRC;
		writeData(command);
		StringBuffer toSend = new StringBuffer();
		for (int i = 0; i < command.length; i++) {
			char c = (char) command[i];
			toSend.append(",0x");
			toSend.append(Integer.toHexString(c));
		}

		int rev = 0;
		for (int y = 0; y < 2000; y++) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt cancels the wait: the interrupt stays set and 0 is returned.
				Thread.currentThread().interrupt();
				return rev;
			}
			if (!rxFrameInBounds()) {
				rev = 0;
				continue;
			}

			LRC = 0;
			for (int i = 2; i < FrameBuffers.rxLength - 1; i++) {
				LRC ^= FrameBuffers.rxBuffer[i];
			}
			byte[] payload = new byte[1024];
			if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.txBuffer[3] == FrameBuffers.rxBuffer[3]
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				byte[] temp = FrameBuffers.rxBuffer;
				StringBuffer toRead = new StringBuffer();
				for (int i = 0; i < FrameBuffers.rxLength; i++) {
					char c = (char) temp[i];
					toRead.append(",0x");
					toRead.append(Integer.toHexString(c));
				}
				// Copying starts at index 4, so the module id byte lands at payload[0]. The
				// length still drops by 6.
				try {
					System.arraycopy(FrameBuffers.rxBuffer, 4, payload, 0,
							FrameBuffers.rxLength - 6);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FrameBuffers.setRxBuffer(payload);
				FrameBuffers.setRxLength(FrameBuffers.rxLength - 6);
				return 1;
			} else if (FrameBuffers.rxBuffer[0] == (byte) 0x55
					&& FrameBuffers.rxBuffer[1] == (byte) 0xAA
					&& FrameBuffers.rxBuffer[2] == (byte) FrameBuffers.rxLength - 3
					&& FrameBuffers.rxBuffer[3] == Byte.parseByte("64", 16)
					&& (LRC == FrameBuffers.rxBuffer[FrameBuffers.rxLength - 1])) {
				return 3;
			} else {
				rev = 0;
			}
		}
		return rev;
	}

	/**
	 * The service reference is kept, so a later startBluetoothService reuses this stopped service
	 * and does not build a new one.
	 */
	public void disconnect() {
		if (service != null) {
			service.stop();
		}
	}

	/**
	 * The adapter must be non-null, and getRemoteDevice rejects a malformed address with
	 * IllegalArgumentException. The connect overload called here takes a second false argument,
	 * unlike connectDevice.
	 */
	public void connectByAddress(String address) {
		// Get the BluetoothDevice object
		BluetoothDevice device = adapter.getRemoteDevice(address);
		Log.w("BluetoothOperate", "ConnBluetoothService(String address)  device 是否为空："
				+ (device == null) + "   mService 是否为空"
				+ (service == null));
		// state 3: already connected
		if (device == null || service == null || BluetoothService.mState == 3) {
			
		} else {
			Log.w("BluetoothOperate", "启动蓝牙服务链接蓝牙设备");
			service.connect(device, false);
		}
	}

	/**
	 * Frames and writes the command like sendTwoByteCommand but returns at once, without reading
	 * or changing FrameBuffers.
	 */
	public void sendWithoutWaiting(byte[] data, String device_id,
			String module_id, byte[] ch, int CH_len, byte[] sIDs, int SID_len) {
		int data_len=0;
		if (data != null) {
			data_len=data.length; 
		}
		
		byte LRC = 0;
		byte[] command = new byte[data_len + 6];
		command[0] = 0x55;
		command[1] = (byte) 0xAA;
		command[2] = (byte) (Integer.parseInt(Integer.toString(command.length - 3)) & 0xFF);
		command[3] = Byte.parseByte(device_id, 16);
		command[4] = Byte.parseByte(module_id, 16);
		for (int i = 5; i < command.length - 1; i++) {
			command[i] = data[i - 5];
		}
		LRC = 0;
		for (int i = 2; i < command.length - 1; i++) {
			LRC ^= command[i];
		}
		command[command.length - 1] = LRC;

		writeData(command);
		StringBuffer toSend = new StringBuffer();
		for (int i = 0; i < command.length; i++) {
			char c = (char) command[i];
			toSend.append(",0x");
			toSend.append(Integer.toHexString(c));
		}
	}

	// Returns true when Bluetooth is enabled and the service exists
	public boolean startBluetoothService() {
		// The service is built once, with the static context and this instance's BluetoothHandler,
		// so withContext or withContextAndHandler has to run first. Later calls reuse it.
		boolean started = false;
		Log.d("BluetoothOperate", "" + this.adapter);
		if (this.adapter != null) {
			if (!this.adapter.isEnabled()) { // Bluetooth is not enabled
				Log.w("BluetoothOperate", "手机未开启蓝牙");
			} else {
				if (this.getService() == null) {
					this.setService(new BluetoothService(context, handler));
					Log.w("BluetoothOperate", "实例化蓝牙服务");
				}
				started = true;
			}
		}
		return started;
	}

	// The Handler that gets information back from the BluetoothService
	private Handler handler = new BluetoothHandler(this);
}
