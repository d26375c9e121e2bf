/*
 * Immutable snapshot. All fourteen values are given to the constructor in one call and read back
 * through getters, with no setters. Values from real columns arrive as floats, while the time
 * columns stay strings.
 */
package com.zenmeno.android.iCard.model;

/**
 * One tb_MileageAnalyze row (MaintenanceDao), its fields named as the table's columns; recordTime is
 * millisecond text.
 */
public class MileageAnalysis {

	/**
	 * The row's autoincrement _id.
	 */
	private int id;
	private float maxSpeed;
	private float mileage;
	private float overSpeedAmount;
	private float fcTotal;
	private float charge;
	private String drivingTime;
	private String overSpeedTime;
	private String waitSpeedTime;
	private String recordTime;
	private float instantSpeed;
	private float coolantTemp;
	private float averageSpeed;
	private float acceleration;

	/**
	 * The argument order differs from the table's column order: overSpeedAmount, fcTotal and
	 * charge come before the three time strings, while in the table DrivingTime sits right after
	 * MaxSpeed. Callers must pass values by this signature, not by column position.
	 */
	public MileageAnalysis(int id, float maxSpeed, float mileage, float overSpeedAmount, float fcTotal, float charge,
			String drivingTime, String overSpeedTime, String waitSpeedTime, String recordTime, float instantSpeed, float coolantTemp,
			float averageSpeed, float acceleration) {
		this.id = id;
		this.maxSpeed = maxSpeed;
		this.mileage = mileage;
		this.overSpeedAmount = overSpeedAmount;
		this.fcTotal = fcTotal;
		this.charge = charge;
		this.drivingTime = drivingTime;
		this.overSpeedTime = overSpeedTime;
		this.waitSpeedTime = waitSpeedTime;
		this.recordTime = recordTime;
		this.instantSpeed = instantSpeed;
		this.coolantTemp = coolantTemp;
		this.averageSpeed = averageSpeed;
		this.acceleration = acceleration;
	}

	public int getId() {
		return id;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getMileage() {
		return mileage;
	}

	public float getOverSpeedAmount() {
		return overSpeedAmount;
	}

	public float getFcTotal() {
		return fcTotal;
	}

	public float getCharge() {
		return charge;
	}

	public String getDrivingTime() {
		return drivingTime;
	}

	public String getOverSpeedTime() {
		return overSpeedTime;
	}

	public String getWaitSpeedTime() {
		return waitSpeedTime;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public float getInstantSpeed() {
		return instantSpeed;
	}

	public float getCoolantTemp() {
		return coolantTemp;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public float getAcceleration() {
		return acceleration;
	}
}
