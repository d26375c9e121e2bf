/*
 * FuelCalculator chooses the Update or the Limit method each time by comparing with the limit in
 * display units. The values passed stay metric, and durations arrive in seconds.
 */
package com.telmeno.obd;

/**
 * Limits of FuelCalculator: each reading is reported, and again when it is over its limit
 * (sound is true for the first reading over it, when the alarm sounds).
 */
public interface StatusListener {
	public void onSpeedUpdate(float speed);

	public void onSpeedLimit(float speed, boolean sound);

	public void onDrivingTimeUpdate(long duration);

	public void onDrivingTimeLimit(long duration, boolean sound);

	public void onTempUpdate(float value);

	public void onTempLimit(float value, boolean sound);
}
