package com.telmeno.app;

import com.zenmeno.android.iCard.model.DeviceData;

/**
 * Receives each DevicePoller reading on its handler's thread.
 */
public interface ResultListener {
	/**
	 * call listener when query result 
	 * @param data
	 * data contains query result
	 */
	public void onResult(DeviceData data);
}
