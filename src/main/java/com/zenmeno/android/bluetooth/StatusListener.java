/*
 * BluetoothConnector calls the adapter pair only when the connection changes, and before onStatus.
 * onStatus runs for every state message, repeats included.
 */
package com.zenmeno.android.bluetooth;

/**
 * Link events of BluetoothConnector: the phone's Bluetooth on or off, the adapter link up or down,
 * and every link state change (0 none, 1 listen, 2 connecting, 3 connected).
 */
public interface StatusListener {
	public void onStatus(int state);

	public void onBluetoothConnected();

	public void onBluetoothDisconnected();

	public void onAdapterConnected();

	public void onAdapterDisconnected();
}
