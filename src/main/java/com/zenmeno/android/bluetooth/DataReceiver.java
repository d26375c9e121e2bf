/*
 * Callback for parsed readings. Each DeviceData may hold absent markers in place of values.
 */
package com.zenmeno.android.bluetooth;

import com.zenmeno.android.iCard.model.DeviceData;

/**
 * Receives the adapter's readings.
 */
public interface DataReceiver {
	public void onResult(DeviceData data);
}
