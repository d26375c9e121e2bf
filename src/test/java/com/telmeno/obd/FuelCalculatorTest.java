/*
 * Feeds FuelCalculator a series of DeviceData frames and checks what it reports to a
 * StatusListener and a FuelCallback. Each test builds its own calculator and listener, so no state
 * is shared between tests. The Events list keeps limit events in the order they fired, and the
 * assertions compare its text form.
 */
package com.telmeno.obd;

import static org.junit.Assert.assertEquals;

import com.telmeno.model.GagePanelConfig;
import com.zenmeno.android.iCard.model.DeviceData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FuelCalculatorTest {

	/** Records what the calculator reports: "speed:<value>:<sound>" for each limit event. */
	static class Events implements StatusListener {
		/**
		 * Only limit events are kept; update callbacks are dropped, so the list shows just when an
		 * alarm fired and whether it sounded.
		 */
		final List<String> limits = new ArrayList<String>();

		public void onSpeedUpdate(float speed) {
		}

		public void onSpeedLimit(float speed, boolean sound) {
			limits.add("speed:" + (int) speed + ":" + sound);
		}

		public void onDrivingTimeUpdate(long duration) {
		}

		public void onDrivingTimeLimit(long duration, boolean sound) {
			limits.add("tired:" + duration + ":" + sound);
		}

		public void onTempUpdate(float value) {
		}

		public void onTempLimit(float value, boolean sound) {
			limits.add("temp:" + (int) value + ":" + sound);
		}
	}

	@Test
	public void alarmSoundsOnlyWhenALimitIsFirstPassed() {
		FuelCalculator calculator = new FuelCalculator(1.6f);
		Events events = new Events();
		calculator.setStatusListener(events);
		calculator.setSpeedThreshold(100);
		calculator.setTempThreshold(105);

		// 110 passes the speed limit of 100 and sounds. The next frame, at 120, is still over the
		// limit, so it is reported without sound. In that same frame, coolant 110 passes 105 for
		// the first time.
		calculator.onData(new DeviceData(110, 3000, 90, -1));
		calculator.onData(new DeviceData(120, 3000, 110, -1));
		// Dropping to 80 ends the run over the limit, so 101 in the next frame sounds again.
		calculator.onData(new DeviceData(80, 2000, 90, -1));
		calculator.onData(new DeviceData(101, 2500, -10001, -1));
		// The frame with the fuel rate carries no coolant: the last reading stays.
		assertEquals("90.0", calculator.getTempText());
		// An absent speed is not checked.
		calculator.onData(new DeviceData(-2, -2, -10002, -2));

		// Each entry has the kind, the whole reading and whether it sounded.
		assertEquals("[speed:110:true, speed:120:false, temp:110:true, speed:101:true]", events.limits.toString());
	}

	@Test
	public void limitsAreComparedInTheUnitsTheSettingsShow() {
		FuelCalculator calculator = new FuelCalculator(1.6f);
		Events events = new Events();
		calculator.setStatusListener(events);
		calculator.setUnitSystem(1);
		calculator.setSpeedThreshold(95); // mph
		calculator.setTempThreshold(200); // °F

		calculator.onData(new DeviceData(97, 2000, 90, -1)); // 60.3 mph, 194 °F
		calculator.onData(new DeviceData(160, 3000, 95, -1)); // 99.4 mph, 203 °F

		// The events carry the raw readings, 160 km/h and 95 °C, even though the limits were set
		// in mph and °F. The frame at 97 km/h and 90 °C stays under both limits.
		assertEquals("[speed:160:true, temp:95:true]", events.limits.toString());
	}

	@Test
	public void tripRecordAddsUpTheSecondsAndTheTiredDrivingLimit() {
		FuelCalculator calculator = new FuelCalculator(1.6f);
		Events events = new Events();
		calculator.setStatusListener(events);
		calculator.configure(1.6f, 100, 110, 1 / 3600f, 2f, 0, 0, 1f);
		GagePanelConfig trip = new GagePanelConfig(7, 1, "0", "0", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "0", 100, 0, 0, 0,
				"route", 0);
		final List<GagePanelConfig> stored = new ArrayList<GagePanelConfig>();
		calculator.setCallback(new FuelCallback() {
			public void onRecordReady(GagePanelConfig record) {
				stored.add(record);
			}

			public void onReset() {
			}
		});
		// The calculator updates this same object, so the assertions below read the totals from
		// trip itself.
		calculator.loadRecord(trip);

		// Three frames, which count as one second each by the totals below. The car moves at 72,
		// speeds up to 108, over the limit of 100, and then stops, which counts as one idle
		// second.
		calculator.onData(new DeviceData(72, 2000, 90, -1));
		calculator.onData(new DeviceData(108, 3000, 90, -1));
		calculator.onData(new DeviceData(0, 800, 90, -1));

		// One record is handed over for each frame.
		assertEquals(3, stored.size());
		assertEquals(3, trip.getPanelHeight(), 0); // driving time, s
		assertEquals(0.05f, trip.getNeedleWidth(), 0.0001f); // (72 + 108) / 3600 km
		assertEquals(108, trip.getPanelWidth(), 0); // top speed
		assertEquals(1, trip.getNeedleHeight(), 0); // times over the speed limit
		assertEquals(1, trip.getGap(), 0); // idle seconds
		assertEquals(1, trip.getTopSpace(), 0); // rapid speed-ups
		assertEquals(1, trip.getTotalValue(), 0); // rapid slow-downs
		assertEquals(trip.getBarWidth() * 2f, trip.getBarHeight(), 0.0001f); // fuel cost at 2 a litre
		assertEquals("00:00:03", calculator.getTotalTimeText());
		// One second of driving is over the limit of one second; stopping ends it.
		assertEquals("[speed:108:true, tired:2:true]", events.limits.toString());
	}
}
