package com.zenmeno.android.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import copy.to.bluetooth.LogUtil;

/**
 * This class implements a template for handling broadcasted bluetooth pairing
 * request.

 */
public class PairingReceiver extends BroadcastReceiver {
	/**
	 * The pin to use to pair a bluetooth device.
	 */
	protected String pin = "1234";

	/**
	 * Attempts to set PIN for a Bluetooth device after receiving a pairing
	 * request. The PIN is stored locally in the receiver.
	 *
	 * @param context
	 *            The context in which to perform the operation.
	 * @param intent
	 *            The broadcasted intent containing BluetoothDevice extra. @see
	 *            android.bluetooth.BluetoothDevice#ACTION_PAIRING_REQUEST.
	 * @return the pairing result
	 */
	protected PairingResult handlePairingRequest(Context context, Intent intent) {
		// Compares the action string, which equals BluetoothDevice.ACTION_PAIRING_REQUEST. A null
		// action throws here.
		if (intent.getAction().equals(
				"android.bluetooth.device.action.PAIRING_REQUEST")) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			LogUtil.info(getClass(),"On receive bluetooth pairing broadcast.");
			// Any exception, including one from a null device, ends in a failed result.
			try {
				boolean setPinStatus = BluetoothPairing.setPin(
						device.getClass(), device, pin);
				boolean createBondStatus = BluetoothPairing.createBond(
						device.getClass(), device);
				LogUtil.debug(getClass(),"setPinStatus:" + setPinStatus);
				LogUtil.debug(getClass(),"createBondStatus:" + createBondStatus);

				// Paired only when both setPin and createBond report true.
				if (setPinStatus && createBondStatus) {
					return new PairingResult(this, true, device);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new PairingResult(this, false, device);
		}
		// For other actions the result has no device.
		return new PairingResult(this, false, null);
	}

	/**
	 * Empty, so handlePairingRequest runs only if a subclass calls it.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
