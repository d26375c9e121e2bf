package com.telmeno.obd;

/**
 * Limits of FuelCalculator: each reading is reported, and again when it is over its limit
 * (the flag is true while the alarm is not yet cleared, so the sound plays).
 */
public interface StatusListener {
	public void onSpeedUpdate(float speed);

	public void onSpeedLimit(float speed, boolean notClearAlarm);

	public void onDrivingTimeUpdate(long duration);

	public void onDrivingTimeLimit(long duration, boolean isClearAlarm);

	public void onTempUpdate(float value);

	public void onTempLimit(float value, boolean isClearAlarm);
}
