/*
 * Drives SettingActivity under Robolectric the way a user would: press a setting button, type into
 * the shared dialog field, press OK, or pick a spinner entry. Each test then checks the effect
 * where the rest of the app sees it, through a fresh RuntimeSettings, the gauge's alarm listener,
 * the bond label, or the frames CarAdapter received. Each test sets up its own activity, and none
 * depends on another having run.
 */
package telmeno.carapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.model.DeviceData;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.CarAdapter;
import standin.Link;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void maxSpeedSetInSettingsReachesTheCalculator() {
		Main_App app = (Main_App) RuntimeEnvironment.getApplication();
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// Pressing the max speed button first is what makes the shared edit field and OK button
		// below apply to that setting; the tired-driving test uses the same two views.
		settings.findViewById(R.id.setting_maxspeed_btn).performClick();
		((EditText) settings.findViewById(R.id.setting_dialog_edtTxt)).setText("90");
		settings.findViewById(R.id.setting_dialog_btn_OK).performClick();

		// A one-element array lets the anonymous listener write a result that the test method can
		// read afterwards; it holds the overLimit flag of the latest speed callback only.
		final boolean[] over = new boolean[1];
		app.setAlarmListener(new GaugeListener() {
			public void onSpeedChanged(float speed, boolean overLimit, boolean first) {
				over[0] = overLimit;
			}
			public void onTempChanged(float value, boolean overLimit, boolean first) {
			}
			public void onDrivingTimeChanged(float value, boolean overLimit, boolean first) {
			}
		});
		// The listener is registered before this reading is fed, so the reading's speed callback
		// must report overLimit against the limit of 90 entered above.
		app.getGauge().onData(new DeviceData(100, 2000, 90, 1));
		assertTrue(over[0]);
		// The setting is kept as the text typed, so it reads back as the string "90" through a new
		// RuntimeSettings.
		assertEquals("90", new RuntimeSettings(app).getMaxSpeed());
	}

	@Test
	public void anUnreadableTiredDrivingTimeIsNotStored() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// The value is captured before the dialog, so the test holds whatever the stored default
		// is rather than a fixed number.
		String before = new RuntimeSettings(settings).getDrivingTime();
		settings.findViewById(R.id.setting_tireddriving_btn).performClick();
		((EditText) settings.findViewById(R.id.setting_dialog_edtTxt)).setText("abc");
		settings.findViewById(R.id.setting_dialog_btn_OK).performClick();
		// "abc" cannot be read as a number, so after OK the stored driving time must be exactly
		// what it was before.
		assertEquals(before, new RuntimeSettings(settings).getDrivingTime());
	}

	@Test
	public void bluetoothTurnedOffInTheSystemSettingsShowsNoBond() {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		// With no bonded devices reported, a cancelled result from the system Bluetooth screen
		// must leave the bond label showing the app's "no" string.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(null);
		settings.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals(settings.getString(R.string.common_no),
				((TextView) settings.findViewById(R.id.setting_bondecu_Value)).getText().toString());
	}

	@Test
	public void fuelTypeSendsItsFrame() {
		// Resetting gives a car whose sent() list starts empty, so the last frame checked below
		// can only come from this test.
		CarAdapter car = CarAdapter.reset();
		Link.connect(RuntimeEnvironment.getApplication());
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		((Spinner) settings.findViewById(R.id.setting_fueltype_Value)).setSelection(1);
		// Idling runs the spinner's selection callback, which is posted to the main looper rather
		// than run inside setSelection.
		shadowOf(Looper.getMainLooper()).idle();
		Link.waitFor(() -> {
			List<byte[]> sent = car.sent();
			// Index 3 is the command byte, after 55 AA and LEN; the wait ends once the newest
			// frame written is command 0x47.
			return !sent.isEmpty() && sent.get(sent.size() - 1)[3] == 0x47;
		});
		List<byte[]> sent = car.sent();
		// Body is the single command 0x47, so LEN is 2 (command plus LRC), and LRC = 0x02 XOR 0x47
		// = 0x45.
		assertArrayEquals(new byte[] { 0x55, (byte) 0xAA, 0x02, 0x47, 0x45 }, sent.get(sent.size() - 1));
		// Spinner position 1 is also stored as the fuel type index.
		assertEquals(1, new RuntimeSettings(settings).getFuelTypeIndex());
	}
}
