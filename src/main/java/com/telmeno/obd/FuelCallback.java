/*
 * FuelCalculator calls onRecordReady with its live record after every second it adds.
 */
package com.telmeno.obd;

import com.telmeno.model.GagePanelConfig;

/**
 * Trip events of FuelCalculator: a trip record is ready to be stored, or the trip was reset.
 */
public interface FuelCallback {
	/**
	 * Receives the same changing instance each time, not a snapshot.
	 */
	public void onRecordReady(GagePanelConfig record);

	public void onReset();
}
