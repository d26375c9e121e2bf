/*
 * Per-second trip computer. onData takes one DeviceData reading, derives the fuel rate and
 * acceleration, and checks speed and coolant against their limits through StatusListener. When a
 * record is loaded, addSecond adds the second to the record, checks sustained driving time and
 * passes the record to FuelCallback. Limits are compared in display units, so the unit system must
 * be set before readings arrive. The text getters read the loaded record, or an all-zero one when
 * none is loaded. Nothing is synchronised, and onData shares these fields with the getters.
 */
package com.telmeno.obd;

import android.content.Context;
import android.media.MediaPlayer;

import com.telmeno.model.GagePanelConfig;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.UnitConverter;

import java.text.DecimalFormat;

/**
 * The trip computer. Each reading of the 1 s poll is one second of the trip: it is checked against
 * the speed, coolant and driving-time limits, and, while a trip record is loaded, added to that
 * record, which then goes to the FuelCallback. Values are kept metric; the texts and the limits
 * follow the unit settings (unit system 1 = miles and °F, gallon unit 0 = UK gallons).
 *
 * The trip record is a GagePanelConfig filled by position as TripRouteDao stores it: color RouteId,
 * name BeginTime, unit EndTime, panelWidth MaxSpeed, panelHeight DrivingTime, needleWidth Mileage,
 * needleHeight OverSpeedAmount, scaleWidth OverSpeedTime, gap WaitSpeedTime, barWidth FCTotal,
 * barHeight Charge, leftSpace AverageSpeed, topSpace and totalValue the rapid speed-ups and
 * slow-downs, valueText CreateTime, paddingLeft Score, paddingRight SustainedDrivingTime,
 * paddingTop SpeedAlarmTimes, value OverIdleTimeAmount.
 */
public class FuelCalculator {
	/** Speed change in km/h within one second that counts as a rapid speed-up or slow-down. */
	private static final float RAPID_CHANGE = 10f;
	/** Part of the displacement filled with air at part throttle. */
	private static final float VOLUMETRIC_EFFICIENCY = 0.4f;
	/**
	 * Shared zero record that trip() returns when nothing is loaded, so the getters show 0 and
	 * 00:00:00 instead of throwing. It is never written, because addSecond runs only with a loaded
	 * record.
	 */
	private static final GagePanelConfig EMPTY = new GagePanelConfig(0, 0, "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, "", 0, 0, 0, 0, 0);

	/**
	 * In litres, as the fuel-rate formula in onData needs.
	 */
	private float displacement;
	/**
	 * Limits are kept in display units: km/h or mph, °C or °F, following unitSystem. The defaults
	 * 120 and 110 are compared as they stand in either unit.
	 */
	private float speedLimit = 120;
	private float tempLimit = 110;
	private float drivingTimeLimitHours = 3;
	/**
	 * Per litre, since the charge is litres times price.
	 */
	private float price = 2;
	/**
	 * Multiplies the computed fuel rate; 1 leaves it unchanged.
	 */
	private float ratio = 1;
	/**
	 * 1 selects miles and °F for the limit checks and texts; any other value keeps metric.
	 */
	private int unitSystem = 0;
	/**
	 * Read only when unitSystem is 1: 0 gives UK gallons and any other value US gallons.
	 */
	private int gallonUnit = 0;

	private FuelCallback callback;
	private StatusListener statusListener;
	/**
	 * Null until loadRecord is called. While it is null, readings are still checked against the
	 * limits but nothing accumulates.
	 */
	private GagePanelConfig record;

	/**
	 * Starts below zero so the speed text shows -- until the first reading arrives.
	 */
	private float speed = -2;
	/**
	 * Starts below the -10000 cutoff, so the temperature counts as absent until a real coolant
	 * value arrives.
	 */
	private float temperature = -10002;
	private float fuelRate = 0;
	private float acceleration = 0;
	/**
	 * Speed of the previous second. -1 means there was no previous reading, which makes
	 * acceleration 0 and blocks rapid-change counting.
	 */
	private float lastSpeed = -1;
	private boolean overSpeed = false;
	private boolean overTemp = false;
	private boolean tired = false;
	private boolean idle = false;

	public FuelCalculator(float displacement) {
		this.displacement = displacement;
	}

	public void setCallback(FuelCallback callback) {
		this.callback = callback;
	}

	public void setStatusListener(StatusListener listener) {
		this.statusListener = listener;
	}

	/**
	 * distanceUnit becomes unitSystem and volumeUnit becomes gallonUnit. The limit flags are not
	 * reset, so new limits take effect from the next reading.
	 */
	public void configure(float displacement, float speedLimit, float tempLimit, float drivingTimeLimitHours,
			float price, int distanceUnit, int volumeUnit, float ratio) {
		this.displacement = displacement;
		this.speedLimit = speedLimit;
		this.tempLimit = tempLimit;
		this.drivingTimeLimitHours = drivingTimeLimitHours;
		this.price = price;
		this.unitSystem = distanceUnit;
		this.gallonUnit = volumeUnit;
		this.ratio = ratio;
	}

	public void setSpeedThreshold(float speedLimit) {
		this.speedLimit = speedLimit;
	}

	public void setTempThreshold(float tempLimit) {
		this.tempLimit = tempLimit;
	}

	public void setDrivingTimeLimitHours(float hours) {
		this.drivingTimeLimitHours = hours;
	}

	public void setDisplacement(float displacement) {
		this.displacement = displacement;
	}

	public void setFuelPrice(float price) {
		this.price = price;
	}

	public void setFcRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}

	public void setGallonUnit(int gallonUnit) {
		this.gallonUnit = gallonUnit;
	}

	/**
	 * Plays a raw resource once. MediaPlayer.create returns null if the resource cannot be loaded,
	 * and the player releases itself when it completes.
	 */
	public void playAlert(Context context, int rawRes) {
		MediaPlayer player = MediaPlayer.create(context, rawRes);
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	/**
	 * Takes the trip record to go on with.
	 */
	public void loadRecord(GagePanelConfig record) {
		// lastSpeed and the flags are reset so that the first reading of this record counts no
		// rapid change, and a speed already over the limit counts as a new over-speed. overTemp is
		// left alone, so an ongoing over-temperature does not sound again.
		this.record = record;
		lastSpeed = -1;
		overSpeed = false;
		tired = false;
		idle = false;
	}

	/**
	 * One second of driving. Absent values (negative speed, a temperature below -10000) are not
	 * checked.
	 */
	public void onData(DeviceData data) {
		// Speed is taken even when it is negative, so the speed text turns to -- for an absent
		// reading.
		speed = data.getSpeed();
		// The frame with the fuel rate carries no coolant (-10001): the last reading stays.
		if (data.getTemperature() != -10001)
			temperature = data.getTemperature();
		float rpm = data.getEngineSpeed();
		// With no speed the reading stops here: no limit is checked, nothing is added, and
		// lastSpeed and fuelRate keep their earlier values.
		if (speed < 0) {
			return;
		}
		// Fuel flow in L/h: the air the engine draws (half the displacement per revolution), at
		// 1.2 g/L, burnt at 14.7:1 with petrol of 745 g/L.
		fuelRate = rpm > 0 ? displacement * rpm / 2 * 60 * VOLUMETRIC_EFFICIENCY * 1.2f / 14.7f / 745f * ratio : 0;
		// The km/h change over one second, divided by 3.6, gives m/s²; going from 50 to 60 km/h
		// gives about 2.8.
		acceleration = lastSpeed < 0 ? 0 : (speed - lastSpeed) / 3.6f;

		// Captured before overSpeed changes, so both the listener and addSecond can tell which
		// second is the first one over the limit.
		boolean wasOverSpeed = overSpeed;
		// Speed is converted to the display unit because speedLimit is kept in that unit.
		overSpeed = distance(speed) > speedLimit;
		if (statusListener != null) {
			if (overSpeed)
				statusListener.onSpeedLimit(speed, !wasOverSpeed);
			else
				statusListener.onSpeedUpdate(speed);
		}

		// Only a present temperature updates overTemp; while the temperature is absent, the flag
		// keeps its last value.
		if (temperature > -10000) {
			boolean wasOverTemp = overTemp;
			overTemp = degrees(temperature) > tempLimit;
			if (statusListener != null) {
				if (overTemp)
					statusListener.onTempLimit(temperature, !wasOverTemp);
				else
					statusListener.onTempUpdate(temperature);
			}
		}

		// Totals grow only while a record is loaded; the status checks above run either way.
		if (record != null) {
			addSecond(wasOverSpeed, rpm);
		}
		// Saved only after addSecond, because addSecond still needs the previous speed to count
		// rapid changes.
		lastSpeed = speed;
	}

	private void addSecond(boolean wasOverSpeed, float rpm) {
		GagePanelConfig r = record;
		// Every call counts as exactly one second, whatever the real gap between readings.
		float drivingTime = r.getPanelHeight() + 1;
		// In km: a speed in km/h held for one second covers speed/3600 km, so 72 km/h adds 0.02.
		float mileage = r.getNeedleWidth() + speed / 3600f;
		r.setPanelHeight(drivingTime);
		r.setNeedleWidth(mileage);
		// Top speed is kept in km/h.
		r.setPanelWidth(Math.max(r.getPanelWidth(), speed));
		// Over-speed time grows on every second over the limit. The episode count and the alarm
		// count grow only on the first such second.
		if (overSpeed) {
			r.setScaleWidth(r.getScaleWidth() + 1);
			if (!wasOverSpeed) {
				r.setNeedleHeight(r.getNeedleHeight() + 1);
				r.setPaddingTop(r.getPaddingTop() + 1);
			}
		}
		boolean wasIdle = idle;
		// Idle means standing still with the engine turning. Each idle second adds to gap, and
		// each new idle spell adds one to value.
		idle = speed == 0 && rpm > 0;
		if (idle) {
			r.setGap(r.getGap() + 1);
			if (!wasIdle)
				r.setValue(r.getValue() + 1);
		}
		// Needs a previous speed. A rise of 10 km/h or more in one second, for example 40 to 52,
		// counts one rapid speed-up; the line below counts the matching drop as a slow-down.
		if (lastSpeed >= 0 && speed - lastSpeed >= RAPID_CHANGE)
			r.setTopSpace(r.getTopSpace() + 1);
		if (lastSpeed >= 0 && lastSpeed - speed >= RAPID_CHANGE)
			r.setTotalValue(r.getTotalValue() + 1);
		// In litres: the rate in L/h over one second, so 5.26 L/h adds about 0.00146 L.
		float fuel = r.getBarWidth() + fuelRate / 3600f;
		r.setBarWidth(fuel);
		// The charge is recomputed from the whole fuel total, so a price change reprices the trip
		// so far.
		r.setBarHeight(fuel * price);
		// In km/h: 0.5 km over 60 s gives 30. drivingTime is at least 1 when the stored time
		// starts at 0 or more, so there is no division by zero.
		r.setLeftSpace(mileage * 3600f / drivingTime);
		// Sustained driving: the seconds since the car last stood still.
		float sustained = speed > 0 ? r.getPaddingRight() + 1 : 0;
		r.setPaddingRight(sustained);
		// 100 minus 5 per over-speed episode and 2 per rapid change, floored at 0. Two episodes
		// and three rapid changes give 100 - 10 - 6 = 84.
		float score = 100 - 5 * r.getNeedleHeight() - 2 * (r.getTopSpace() + r.getTotalValue());
		r.setPaddingLeft(Math.max(0, score));
		// Holds the end time as millisecond text, moved to now on each second.
		r.setUnit(String.valueOf(System.currentTimeMillis()));

		// Compared in seconds. The default 3 hours is 10800, so the 10801st sustained second
		// starts the alarm. This check runs only while a record is loaded.
		long sustainedSeconds = (long) sustained;
		boolean wasTired = tired;
		tired = sustainedSeconds > drivingTimeLimitHours * 3600;
		if (statusListener != null) {
			if (tired)
				statusListener.onDrivingTimeLimit(sustainedSeconds, !wasTired);
			else
				statusListener.onDrivingTimeUpdate(sustainedSeconds);
		}
		// The same record object is passed every second and keeps changing after the call.
		if (callback != null) {
			callback.onRecordReady(r);
		}
	}

	private String number(double value) {
		// Default half-even rounding applies, so 2.25 shows as 2.2.
		return new DecimalFormat("0.0").format(value);
	}

	private String duration(float seconds) {
		long s = (long) seconds;
		// Hours do not wrap at 24, so 90061 seconds shows as 25:01:01.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	private double distance(double km) {
		// Also used for speeds, since km/h converts to mph by the same factor as km to miles.
		return unitSystem == 1 ? UnitConverter.kmToMiles(km) : km;
	}

	private double degrees(double celsius) {
		return unitSystem == 1 ? UnitConverter.celsiusToFahrenheit(celsius) : celsius;
	}

	private double volume(double litres) {
		// gallonUnit only matters in unit system 1.
		if (unitSystem != 1)
			return litres;
		return gallonUnit == 0 ? UnitConverter.litersToGallonsUk(litres) : UnitConverter.litersToGallonsUs(litres);
	}

	/** The trip record, or an empty one when no trip is loaded. */
	private GagePanelConfig trip() {
		return record != null ? record : EMPTY;
	}

	/** Current speed. */
	public String getSpeedText() {
		// Shows -- whenever the latest speed is negative.
		return speed < 0 ? "--" : number(distance(speed));
	}

	/** Coolant temperature. */
	public String getTempText() {
		// The start value counts as absent here, and so does anything at or below -10000.
		if (temperature <= -10000)
			return "--";
		return number(degrees(temperature));
	}

	/** Driving time of the trip. */
	public String getTotalTimeText() {
		return duration(trip().getPanelHeight());
	}

	/** Distance of the trip. */
	public String getMileageText() {
		return number(distance(trip().getNeedleWidth()));
	}

	/** How often the speed limit was passed. */
	public String getOverSpeedAmountText() {
		// Shown as a whole number, with the float truncated.
		return String.valueOf((int) trip().getNeedleHeight());
	}

	/** Time over the speed limit. */
	public String getOverSpeedTimeText() {
		return duration(trip().getScaleWidth());
	}

	/** Time standing with the engine running. */
	public String getIdleTimeText() {
		return duration(trip().getGap());
	}

	/** Fuel used on the trip. */
	public String getConsumptionText() {
		// Converted to gallons only in unit system 1.
		return number(volume(trip().getBarWidth()));
	}

	/** What the fuel of the trip cost. */
	public String getChargeText() {
		// Shows the stored charge with no unit conversion.
		return number(trip().getBarHeight());
	}

	/** Acceleration in m/s². */
	public String getAccelerationText() {
		// The last reading's value rather than a trip total, so it shows even when no record is
		// loaded.
		return number(acceleration);
	}

	/** Average speed of the trip. */
	public String getAverageSpeedText() {
		return number(distance(trip().getLeftSpace()));
	}

	/** Top speed of the trip. */
	public String getMaxSpeedText() {
		return number(distance(trip().getPanelWidth()));
	}
}
