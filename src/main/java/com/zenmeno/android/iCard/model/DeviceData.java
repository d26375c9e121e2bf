/*
 * Mutable holder. The no-argument constructor starts every field at its absent marker, and
 * setValues overwrites all four at once. Engine speed has no setter of its own, so it changes only
 * through setValues.
 */
package com.zenmeno.android.iCard.model;

/**
 * One reading of the adapter's live frame (VehicleDataReader.readLocation): speed, engine speed,
 * coolant temperature and fuel rate. -2 and -10002 (-10001 for the temperature of the short
 * frames) mark a value as absent.
 */
public class DeviceData {

	private float speed;
	private float engineSpeed;
	private float temperature;
	private float fuelRate;

	public DeviceData() {
		// Every field starts absent, so a reading with nothing set reads as absent rather than as
		// 0.
		this(-2F, -2F, -10002F, -2F);
	}

	public DeviceData(float speed, float engineSpeed, float temperature, float fuelRate) {
		setValues(speed, engineSpeed, temperature, fuelRate);
	}

	public void setValues(float speed, float engineSpeed, float temperature, float fuelRate) {
		this.speed = speed;
		this.engineSpeed = engineSpeed;
		this.temperature = temperature;
		this.fuelRate = fuelRate;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getEngineSpeed() {
		return engineSpeed;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public float getFuelRate() {
		return fuelRate;
	}

	public void setFuelRate(float fuelRate) {
		this.fuelRate = fuelRate;
	}
}
