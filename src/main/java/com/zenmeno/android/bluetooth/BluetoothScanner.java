/*
 * Holds the default Bluetooth adapter, a list of found devices and the last RSSI read.
 * DeviceFoundReceiver fills these from discovery broadcasts and hands the list to listener when
 * discovery finishes.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanner {
	private Context context;
	private BluetoothAdapter adapter;
	List devices;
    DiscoveryListener listener;
    short rssi;

	public BluetoothScanner(Context context) {
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
		devices = new ArrayList();
	}
	
	private final BroadcastReceiver receiver = new DeviceFoundReceiver(this);
}
