/*
 * Checks the home screen and the Bluetooth path around it: starting through Main_App, opening the
 * diagnosis menu, linking to the adapter CarAdapter presents, reading its VIN and storing its
 * address, the device pickers, and the overspeed alarm fed by live frames. Link and SharedConfig
 * state is shared across the app, so tests wait on SharedConfig.connectionState rather than assume
 * when a link is up or down. The VIN read is delayed, so storesVinAndAddress advances the main
 * looper clock before waiting for the stored values.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.telmeno.ot100.R;
import com.zenmeno.android.bluetooth.SharedConfig;
import com.zenmeno.android.iCard.util.PreferenceStore;

import copy.to.bluetooth.BluetoothDeviceList_Activity;
import copy.to.bluetooth.InfoPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.CarAdapter;
import standin.Link;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private CarAdapter car;

	@Before
	public void setUp() {
		// Each test starts from a freshly reset car.
		car = CarAdapter.reset();
	}

	@Test
	public void startsThroughMainAppAndMenuOpensScreen() {
		// Robolectric builds the application class the manifest names, which must be Main_App.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Main_App);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		home.findViewById(R.id.newobdchecker_main_cardiagnosesicon).performClick();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CarDiagnosesActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void connectsToTheFoundAdapterAndStoresItsVinAndAddress() throws InterruptedException {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

		// Building the home screen alone starts the connection to the found adapter; the wait ends
		// when the state reaches 3, after which the adapter's address must be in InfoPrefs.
		Link.waitFor(new Link.Condition() {
			public boolean holds() {
				return SharedConfig.connectionState == 3;
			}
		});
		assertEquals(CarAdapter.ADDRESS, InfoPrefs.getInstance(RuntimeEnvironment.getApplication()).getMacAddress());

		storesVinAndAddress();

		// The link drops as the car leaves; another car's adapter, picked again in the list over
		// the home screen, gets a link of its own, and its address is stored again.
		car = CarAdapter.reset();
		// A different VIN makes the second check prove a fresh read rather than finding the value
		// stored the first time.
		car.vin = "WVWZZZ1KZ8W000456";
		Link.waitFor(new Link.Condition() {
			public boolean holds() {
				return SharedConfig.connectionState != 3;
			}
		});
		// After the pause and resume, onActivityResult is called with request code 3 and the
		// extras a picker returns, as if the device had been chosen again.
		home.pause().resume();
		Intent picked = new Intent().putExtra("DeviceName", CarAdapter.NAME).putExtra("MacAddress", CarAdapter.ADDRESS);
		home.get().onActivityResult(3, Activity.RESULT_OK, picked);
		Link.waitFor(new Link.Condition() {
			public boolean holds() {
				return SharedConfig.connectionState == 3;
			}
		});
		storesVinAndAddress();
	}

	/** The version, VIN and calibration id are read 5 s after the link is up; the VIN reader ends by storing the adapter's address. */
	private void storesVinAndAddress() throws InterruptedException {
		// Moves the main looper clock 5 s ahead so the delayed reads start.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		final PreferenceStore carInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "carInformation");
		Link.waitFor(new Link.Condition() {
			public boolean holds() {
				return car.vin.equals(carInfo.getValue("VIN"));
			}
		});
		// Joining every VinReadThread ensures its last step, the MAC write, has happened before
		// the assertion.
		for (Thread reader : Thread.getAllStackTraces().keySet())
			if (reader instanceof VinReadThread)
				reader.join();
		assertEquals(CarAdapter.ADDRESS, carInfo.getValue("MAC"));
	}

	@Test
	public void pickerReturnsTheChosenDevice() {
		Activity picker = Robolectric.buildActivity(BluetoothDeviceList_Activity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.bluetooth_device_list_List);
		// The device last used is listed first, any other in the second group.
		Link.waitFor(new Link.Condition() {
			public boolean holds() {
				// Waits until exactly one device is listed across both groups.
				return list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1) == 1;
			}
		});
		int group = list.getExpandableListAdapter().getChildrenCount(0) == 1 ? 0 : 1;
		// performItemClick takes a flat list position, so the packed child position is converted
		// first.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		View row = list.getAdapter().getView(position, null, list);

		list.performItemClick(row, position, list.getItemIdAtPosition(position));

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(CarAdapter.ADDRESS, shadowOf(picker).getResultIntent().getStringExtra("MacAddress"));
		// The name comes back lower-cased.
		assertEquals(CarAdapter.NAME.toLowerCase(), shadowOf(picker).getResultIntent().getStringExtra("DeviceName"));
	}

	@Test
	public void deviceListShowsAFoundAdapterOnce() {
		ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class).setup();
		// Discovery runs twice with a pause and resume between; a single entry afterwards shows
		// neither the second scan nor the resume adds a duplicate.
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
		shadowOf(Looper.getMainLooper()).idle();
		list.pause().resume();
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.get().newDevicesAdapter.getCount());
		assertEquals(CarAdapter.NAME + "\n" + CarAdapter.ADDRESS, list.get().newDevicesAdapter.getItem(0));
	}

	@Test
	public void deviceListOnAPhoneWithoutBluetoothShowsNonePaired() {
		// With Bluetooth unsupported, the paired list must still show one none_paired row.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView paired = (ListView) list.findViewById(R.id.paired_devices);
		assertEquals(list.getString(R.string.none_paired), paired.getAdapter().getItem(0));
	}

	@Test
	public void liveFrameOverTheSpeedLimitRaisesTheOverspeedAlarm() {
		Main_App app = (Main_App) RuntimeEnvironment.getApplication();
		Link.connect(app);
		car.speed = 150;
		// A one-element array lets the anonymous listener record the speed it was alarmed at.
		final float[] alarmedAt = { 0 };
		app.setAlarmListener(new GaugeListener() {
			public void onSpeedChanged(float speed, boolean overLimit, boolean sound) {
				// Only an alarm both over the limit and with sound counts.
				if (overLimit && sound)
					alarmedAt[0] = speed;
			}

			public void onTempChanged(float value, boolean overLimit, boolean sound) {
			}

			public void onDrivingTimeChanged(float value, boolean overLimit, boolean sound) {
			}
		});

		// Applying settings starts the live polling; the test passes when a frame carrying 150
		// raises the alarm.
		app.applySettingsAndStart();

		Link.waitFor(new Link.Condition() {
			public boolean holds() {
				return alarmedAt[0] == 150;
			}
		});
	}
}
