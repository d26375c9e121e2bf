/*
 * Static wrappers over BluetoothDevice.setPin and createBond. Each returns the platform's boolean
 * result, and the PIN is sent as the string's default-charset bytes.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Answers a pairing request: the PIN, then the bond.
 */
public class BluetoothPairing {

	public static boolean setPin(Class deviceClass, BluetoothDevice device, String pin) {
		return device.setPin(pin.getBytes());
	}

	public static boolean createBond(Class deviceClass, BluetoothDevice device) {
		return device.createBond();
	}
}
