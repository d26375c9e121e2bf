/*
 * Immutable value holder that FuelRecorder builds once per fuel tick and that is read back field
 * by field when stored. The readings stay as doubles, while car type and fuel type are index
 * numbers carried as text.
 */
package com.telmeno.model;

/**
 * One row of tb_FuelConsumptionTest (Server.db): driving time in seconds, litres, km and the two
 * averages (L/100 km, L/h), with the user, the car's VIN and the car settings they were taken with.
 */
public class FuelRecord {
	private double drivingTime;
	private double fcTotal;
	private double mileage;
	private double fcAverageHK;
	private double fcAveragePH;
	private String userId;
	private String vin;
	/**
	 * Already parsed from the settings text before it reaches here.
	 */
	private double engineDisplacement;
	private String carType;
	private String carDate;
	private String fuelType;
	/**
	 * The fuel-consumption ratio setting in force when the tick was taken.
	 */
	private double fcRatio;

	/**
	 * Arguments follow the table's column order. Several doubles sit side by side, so a swapped
	 * pair still compiles.
	 */
	public FuelRecord(int id, double drivingTime, double fcTotal, double mileage,
			double fcAverageHK, double fcAveragePH, String userId, String vin,
			double engineDisplacement, String carType, String carDate, String fuelType,
			double fcRatio) {
		this.drivingTime = drivingTime;
		this.fcTotal = fcTotal;
		this.mileage = mileage;
		this.fcAverageHK = fcAverageHK;
		this.fcAveragePH = fcAveragePH;
		this.userId = userId;
		this.vin = vin;
		this.engineDisplacement = engineDisplacement;
		this.carType = carType;
		this.carDate = carDate;
		this.fuelType = fuelType;
		this.fcRatio = fcRatio;
	}

	public double getDrivingTime() {
		return drivingTime;
	}

	public double getFcTotal() {
		return fcTotal;
	}

	public double getMileage() {
		return mileage;
	}

	public double getFcAverageHK() {
		return fcAverageHK;
	}

	public double getFcAveragePH() {
		return fcAveragePH;
	}

	public String getUserId() {
		return userId;
	}

	public String getVin() {
		return vin;
	}

	public double getEngineDisplacement() {
		return engineDisplacement;
	}

	public String getCarType() {
		return carType;
	}

	public String getCarDate() {
		return carDate;
	}

	public String getFuelType() {
		return fuelType;
	}

	public double getFcRatio() {
		return fcRatio;
	}
}
