/*
 * Bridges BluetoothOperate and the screens. init gives BluetoothOperate the stateHandler, through
 * which link states arrive, and registers once for the system's adapter on/off broadcast.
 * stateHandler turns entering state 3 into onAdapterConnected and leaving it into
 * onAdapterDisconnected, firing only on the edge, and then passes every state to onStatus. The
 * three static flags are shared by all instances and can be read without a reference to one.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

/**
 * The application's handle on the link: it receives BluetoothOperate's state messages and the
 * phone's Bluetooth on/off broadcasts, and tells its StatusListener.
 */
public class BluetoothConnector {
	public static boolean isBluetoothConnected = false;
	public static boolean isEcuConnected = false;
	public static boolean isForeground = false;

	private final Context context;
	private StatusListener statusListener;
	private DataReceiver dataReceiver;
	private BluetoothDevice device;
	private int channel;
	private boolean receiverRegistered = false;

	private final Handler stateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 1 carries a link state in arg1. Every other code is ignored here.
			if (msg.what != 1) {
				return;
			}
			int state = msg.arg1;
			// isEcuConnected is static, so the edge test spans instances. Example: states 2, 3, 3,
			// 0 give one connected call, one disconnected call and four onStatus calls.
			if (state == 3 && !isEcuConnected) {
				isEcuConnected = true;
				if (statusListener != null) {
					statusListener.onAdapterConnected();
				}
			} else if (state != 3 && isEcuConnected) {
				isEcuConnected = false;
				if (statusListener != null) {
					statusListener.onAdapterDisconnected();
				}
			}
			if (statusListener != null) {
				statusListener.onStatus(state);
			}
		}
	};

	private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra defaults to ERROR. A broadcast without it, or one with the turning-on or
			// turning-off states, leaves the flag as it is.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			if (state == BluetoothAdapter.STATE_ON) {
				isBluetoothConnected = true;
				if (statusListener != null) {
					statusListener.onBluetoothConnected();
				}
			} else if (state == BluetoothAdapter.STATE_OFF) {
				isBluetoothConnected = false;
				if (statusListener != null) {
					statusListener.onBluetoothDisconnected();
				}
			}
		}
	};

	public BluetoothConnector(Context context) {
		this.context = context;
	}

	public void init() {
		BluetoothOperate.withContextAndHandler(context, stateHandler);
		// start calls init again, so this flag keeps the same receiver from being registered
		// twice.
		if (!receiverRegistered) {
			context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			receiverRegistered = true;
		}
	}

	public void setDataReceiver(DataReceiver receiver) {
		this.dataReceiver = receiver;
	}

	public void setStatusListener(StatusListener listener) {
		this.statusListener = listener;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void connect(BluetoothDevice device) {
		// Only this method sets device, so getDeviceAddress returns null until the first connect.
		this.device = device;
		BluetoothOperate operate = BluetoothOperate.getInstance();
		operate.startBluetoothService();
		operate.connectDevice(device);
	}

	public String getDeviceName() {
		// The name comes from BluetoothOperate's singleton, not from the device stored here.
		return BluetoothOperate.getInstance().deviceName;
	}

	public String getDeviceAddress() {
		return device == null ? null : device.getAddress();
	}

	public void start() {
		init();
	}

	public void stop() {
		BluetoothOperate.getInstance().disconnect();
	}
}
