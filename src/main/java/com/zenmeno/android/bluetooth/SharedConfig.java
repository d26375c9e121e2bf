/*
 * Static holders for a device address and a connection state number, starting at null and 0 and
 * set through plain setters.
 */
package com.zenmeno.android.bluetooth;

public class SharedConfig {
	public static String deviceAddress = null;

	public static void setDeviceAddress(String deviceAddress) {
		SharedConfig.deviceAddress = deviceAddress;

	}

	public static int connectionState = 0;

	public static void setConnectionState(int connectionState) {
		SharedConfig.connectionState = connectionState;
	}
}
