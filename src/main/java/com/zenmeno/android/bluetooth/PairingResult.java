/*
 * Holds the result of PairingReceiver.handlePairingRequest: the receiver, whether setting the PIN
 * and creating the bond both succeeded, and the device, which is null when the intent was not a
 * pairing request.
 */
package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothDevice;

public class PairingResult {
	final PairingReceiver receiver;
	private boolean paired ;
	private BluetoothDevice device;
	public PairingResult(PairingReceiver receiver, boolean paired, BluetoothDevice device) {
		this.receiver = receiver;
		this.paired = paired;
		this.device = device;
	}
	public boolean getPaired() {
		return paired;
	}
	public BluetoothDevice getDevice() {
		return device;
	}

}
