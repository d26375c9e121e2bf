/*
 * Runs the tyre pressure screens under Robolectric against a CarAdapter that answers as a receiver
 * over Link. Most tests call connect first, then open a screen and wait on background work with
 * waitFor, which idles the main looper between checks. Background threads can outlive a test and
 * touch shared statics such as SharedConfig and FrameBuffers, so close joins the monitor's threads
 * before the next test links.
 */
package com.telmeno.tpms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.FrameBuffers;
import com.zenmeno.android.bluetooth.SharedConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CarAdapter;
import standin.Link;

@RunWith(RobolectricTestRunner.class)
public class TpmsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Like Link.waitFor, with more time: the first use of a framework class is slow under Robolectric. */
	private static void waitFor(Link.Condition condition) {
		// A 90 s ceiling. The loop returns as soon as the condition holds, so a fast pass costs
		// little.
		long end = System.currentTimeMillis() + 90000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			// Messages posted to the main looper only run when it is idled. Without this, the
			// screens would never update while the test waits.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, but the assert below still fails unless the
				// condition holds.
				break;
			}
		}
		assertTrue("timed out", condition.holds());
	}

	/** A fresh stand-in car, linked once the former car's link has dropped. */
	private CarAdapter connect() {
		CarAdapter car = CarAdapter.reset();
		waitFor(() -> SharedConfig.connectionState != 3);
		Link.connect(app);
		return car;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the monitor on a connected link and waits until it shows all four tyres. */
	private ActivityController<TPMS_Home_Activity> monitor() {
		ActivityController<TPMS_Home_Activity> controller = Robolectric.buildActivity(TPMS_Home_Activity.class).setup();
		final Activity monitor = controller.get();
		// The placeholder "-.-" is what these fields show before a reading arrives.
		waitFor(() -> !text(monitor, R.id.tpms_data_left_front).equals("-.-")
				&& !text(monitor, R.id.tpms_data_right_rear).equals("-.-"));
		return controller;
	}

	/**
	 * Closes the monitor and waits until its polling and its closing commands have ended, so that
	 * they do not reach the next test's link.
	 */
	private static void close(ActivityController<TPMS_Home_Activity> controller) throws InterruptedException {
		controller.pause().stop().destroy();
		// The threads are found by class among all live threads, because the activity does not
		// hand them out. Each join waits at most 20 s.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof TyreDataPollThread || thread instanceof MonitoringStopThread)
				thread.join(20000);
	}

	@Test
	public void monitorShowsTheFourTyresAndTheirWarnings() throws InterruptedException {
		CarAdapter car = connect();
		car.tyres[0].pressure = 2.1f;
		car.tyres[1].pressure = 2.2f;
		car.tyres[2].pressure = 2.3f;
		car.tyres[3].pressure = 1.5f; // under the rear lower limit of 1.8 bar
		ActivityController<TPMS_Home_Activity> controller = monitor();
		Activity monitor = controller.get();

		// Tyre 0 shows as right front, 1 as left front, 2 as right rear and 3 as left rear, each
		// with two decimals.
		assertEquals("2.10", text(monitor, R.id.tpms_data_right_front));
		assertEquals("2.20", text(monitor, R.id.tpms_data_left_front));
		assertEquals("2.30", text(monitor, R.id.tpms_data_right_rear));
		assertEquals("1.50", text(monitor, R.id.tpms_data_left_rear));
		// This test sets no temperatures, so 26 is whatever CarAdapter reports by default.
		assertEquals("26", text(monitor, R.id.tpms_data_temperature_left_front));
		// Only the tyre under its limit turns red and shows its warning icon. The right rear, at
		// 2.30, keeps its icon hidden.
		assertEquals(Color.RED, ((TextView) monitor.findViewById(R.id.tpms_data_left_rear)).getCurrentTextColor());
		assertEquals(View.VISIBLE, monitor.findViewById(R.id.tpms_warningICON5_left_rear).getVisibility());
		assertEquals(View.GONE, monitor.findViewById(R.id.tpms_warningICON5_right_rear).getVisibility());
		close(controller);
	}

	@Test
	public void savedThresholdsAreTheOnesTheReceiverHolds() {
		CarAdapter car = connect();
		ActivityController<TPMS_Setting_Activity> controller = Robolectric.buildActivity(TPMS_Setting_Activity.class).setup();
		Activity settings = controller.get();
		// Lets the activity's posted start-up work run before the bars are moved.
		shadowOf(Looper.getMainLooper()).idle();
		((SeekBar) settings.findViewById(R.id.tpms_setting_epipodium_upper_limit_SeekBar_set)).setProgress(31);
		((SeekBar) settings.findViewById(R.id.tpms_setting_epipodium_lower_limit_SeekBar_set)).setProgress(20);
		((SeekBar) settings.findViewById(R.id.tpms_setting_backshaft_upper_limit_SeekBar_set)).setProgress(32);
		((SeekBar) settings.findViewById(R.id.tpms_setting_backshaft_lower_limit_SeekBar_set)).setProgress(19);
		((SeekBar) settings.findViewById(R.id.tpms_setting_temperature_upper_limit_SeekBar_set)).setProgress(95);

		settings.findViewById(R.id.tpms_save_setting).performClick();
		// 75 °C is over the default of 60: the warning asks first
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Limits uploaded".equals(ShadowToast.getTextOfLatestToast()));
		// The pressure bars are sent exactly as set. The last byte carries the temperature plus
		// 50, so 75 °C becomes 125, and the temperature bar at 95 ended up as 75 °C. This test
		// does not set the bytes in between.
		assertArrayEquals(new byte[] { 31, 20, 32, 19, 11, 0, 11, 0, 11, 0, 75 + 50 }, car.limits);
		// The same limits are also kept in TpmsDao on the phone.
		assertEquals(75, TpmsDao.getInstance(app).readData().getTemperatureMax());
		controller.pause().stop().destroy();
	}

	@Test
	public void backOnTheLimitsWarningGivesSaveAndBackAgain() {
		// There is no connect here, because this test only needs the warning dialog and no reply.
		TPMS_Setting_Activity settings = Robolectric.buildActivity(TPMS_Setting_Activity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((SeekBar) settings.findViewById(R.id.tpms_setting_epipodium_upper_limit_SeekBar_set)).setProgress(40);
		settings.findViewById(R.id.tpms_save_setting).performClick();
		// Backing out of the warning must leave both the save and back buttons clickable again.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.saveButton.isClickable());
		assertTrue(settings.backButton.isClickable());
	}

	@Test
	public void aLearnedSensorIdIsShown() {
		CarAdapter car = connect();
		final Activity settings = Robolectric.buildActivity(TPMS_Setting_Activity.class).setup().get();
		settings.findViewById(R.id.tpms_setID_group).performClick();
		// Waits for the right front ID, A1B201, to arrive from the car.
		waitFor(() -> text(settings, R.id.tpms_Rightfront_setID).equals("A1B201"));

		settings.findViewById(R.id.tpms_Leftfront_setID_bnt).performClick();
		// Waits until the left front field no longer shows A1B202. The field must then hold tyre
		// 1's id as six upper-case hex digits.
		waitFor(() -> !text(settings, R.id.tpms_Leftfront_setID).equals("A1B202"));
		assertEquals(String.format("%06X", car.tyres[1].id), text(settings, R.id.tpms_Leftfront_setID));
	}

	@Test
	public void aStoredSessionAppearsInTheHistory() throws InterruptedException {
		CarAdapter car = connect();
		ActivityController<TPMS_Home_Activity> controller = monitor();
		// the handshake (0x62) follows the second tyre read, which closes the session's values; it
		// reads the limits the receiver holds, 80 °C among them
		waitFor(() -> controller.get().savedConfig != null);
		assertEquals(80, controller.get().savedConfig.getTemperatureMax());
		// The monitor is closed and its threads joined before the history screen opens.
		close(controller);

		Activity history = Robolectric.buildActivity(TPMS_TPMSData_Home_Activity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.TPMSData_DataList);
		// Robolectric lays out no list rows by itself; populateItems creates them so getChildAt
		// works.
		shadowOf(list).populateItems();
		assertEquals(4, list.getChildCount());
		View rightFront = list.getChildAt(0);
		assertEquals("Front right", ((TextView) rightFront.findViewById(R.id.TPMSData_TireTitle)).getText().toString());
		// With a steady reading, the minimum and maximum are the same, so both sides of the range
		// read 2.40.
		assertEquals("2.40~2.40Bar", ((TextView) rightFront.findViewById(R.id.TPMSData_TireNum)).getText().toString());
		assertEquals("25~25\u2103", ((TextView) rightFront.findViewById(R.id.TPMSData_TempNum)).getText().toString());
	}

	@Test
	public void anAlarmOnAnotherScreenBringsUpTheMonitor() {
		CarAdapter car = connect();
		TpmsSettings.setUnit(2); // another screen is in front, as HomeActivity.onResume sets it
		car.tyres[2].pressure = 0.8f; // under the rear lower limit: the receiver pushes an alarm
		Intent[] service = new Intent[1];
		waitFor(() -> {
			// Drains the started-service queue until WarningService turns up. Other services taken
			// off the queue on the way are dropped.
			for (Intent next; service[0] == null && (next = shadowOf(app).getNextStartedService()) != null;) {
				if (next.getComponent().getClassName().equals(WarningService.class.getName())) {
					service[0] = next;
				}
			}
			return service[0] != null;
		});
		// Robolectric runs no service by itself, so this one is created and started by hand. Its
		// startCommand is what launches the monitor.
		Robolectric.buildService(WarningService.class, service[0]).create().startCommand(0, 1);
		assertEquals(TPMS_Home_Activity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReplyWithABadChecksumIsNotTakenForTheLimits() throws InterruptedException {
		CarAdapter.reset(); // no link: the request reaches no receiver, the replies are set here
		waitFor(() -> SharedConfig.connectionState != 3);
		TpmsDataService service = new TpmsDataService();
		FrameBuffers.setTxBuffer(CarAdapter.frame(0x62, 0x00));
		final byte[] reply = CarAdapter.frame(0x62, 0x00, 30, 18, 32, 18, 11, 0, 11, 0, 11, 0, 80 + 50);
		byte[] corrupted = reply.clone();
		corrupted[5] = 31; // the front upper limit, garbled on the way
		FrameBuffers.setRxBuffer(corrupted);
		FrameBuffers.setRxLength(corrupted.length);
		// After 700 ms the good reply replaces the garbled one. The read below can therefore only
		// return once it has got past the first reply's bad checksum.
		Thread resend = new Thread(() -> {
			try {
				Thread.sleep(700);
			} catch (InterruptedException e) {
				return;
			}
			FrameBuffers.setRxBuffer(reply);
		});
		resend.start();
		// Byte 30 in the good reply reads back as 3.0, so the garbled 31 would have shown as 3.1.
		assertEquals(3.0, service.readThresholds().getFrontPressureMax(), 0.001);
		// Joined so the thread cannot write FrameBuffers during the next test.
		resend.join();
	}
}
