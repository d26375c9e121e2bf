package com.zenmeno.android.iCard.model;

/**
 * One tb_MileageAnalyze row (MaintenanceDao): minValue MaxSpeed, maxValue Mileage, step
 * OverSpeedAmount, precision FCTotal, scale Charge, name DrivingTime, nameSimple OverSpeedTime,
 * unit WaitSpeedTime, description RecordTime (millisecond text), low InstantSpeed, high
 * CoolantTemp, warnLow AverageSpeed, warnHigh Acceleration.
 */
public class PidInfo {

	private int pid;
	private float minValue;
	private float maxValue;
	private float step;
	private float precision;
	private float scale;
	private String name;
	private String nameSimple;
	private String unit;
	private String description;
	private float low;
	private float high;
	private float warnLow;
	private float warnHigh;

	public PidInfo(int pid, float minValue, float maxValue, float step, float precision, float scale,
			String name, String nameSimple, String unit, String description, float low, float high,
			float warnLow, float warnHigh) {
		this.pid = pid;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.precision = precision;
		this.scale = scale;
		this.name = name;
		this.nameSimple = nameSimple;
		this.unit = unit;
		this.description = description;
		this.low = low;
		this.high = high;
		this.warnLow = warnLow;
		this.warnHigh = warnHigh;
	}

	public int getPid() {
		return pid;
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public float getStep() {
		return step;
	}

	public float getPrecision() {
		return precision;
	}

	public float getScale() {
		return scale;
	}

	public String getName() {
		return name;
	}

	public String getNameSimple() {
		return nameSimple;
	}

	public String getUnit() {
		return unit;
	}

	public String getDescription() {
		return description;
	}

	public float getLow() {
		return low;
	}

	public float getHigh() {
		return high;
	}

	public float getWarnLow() {
		return warnLow;
	}

	public float getWarnHigh() {
		return warnHigh;
	}
}
