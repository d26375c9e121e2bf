/*
 * Checks the jobs that talk to a ServerStandIn: uploading stored fuel records on the server
 * broadcast and again on a connection change, the signed version check from InfromationService,
 * and the validation check in Server_Service that opens TempActivity when refused. Each job runs
 * off the main thread, so the tests poll the server's lists or the started activities for up to
 * about 5 s.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telmeno.app.AccountStore;
import com.telmeno.model.FuelRecord;
import com.telmeno.storage.FuelConsumptionDb;
import com.zenmeno.android.iCard.model.ApiConfig;
import com.zenmeno.android.iCard.service.InfromationService;
import com.zenmeno.android.iCard.util.PreferenceStore;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * Polls for up to 100 × 50 ms and returns quietly; the assertion that follows reports any
	 * shortfall.
	 */
	private static void waitFor(List<?> kept, int size) throws InterruptedException {
		for (int i = 0; i < 100 && kept.size() < size; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void uploadSendsTheStoredRecords() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		Context app = RuntimeEnvironment.getApplication();
		// One stored record with the VIN and a total of 6.4 that the upload must carry.
		new FuelConsumptionDb(app).saveRecord(new FuelRecord(0, 3600, 6.4, 80, 8, 6.4, "user-1",
				"WDB1234567A123456", 1.6, "0", "2013", "0", 1));

		// The server broadcast alone triggers the upload of stored records.
		new Server_Receiver().onReceive(app, new Intent("telmeno.carapp.server"));
		waitFor(server.fuelRecords, 1);
		JSONObject record = server.fuelRecords.get(0);
		assertEquals("WDB1234567A123456", record.getString("Vin"));
		assertEquals(6.4, record.getDouble("FCTotal"), 1e-9);

		// the connection receiver sends again once 40 minutes have passed since the last send
		RuntimeSettings settings = new RuntimeSettings(app);
		// A last send 41 minutes ago is past the 40 minutes that allow another send, so the
		// connection receiver sends the record again.
		settings.setFuelConsumptionTestSentTime(String.valueOf(System.currentTimeMillis() - 41 * 60000L));
		new ConnectionChange_Receiver().onReceive(app, new Intent("telmeno.carapp.connectionchange"));
		waitFor(server.fuelRecords, 2);
		assertEquals(2, server.fuelRecords.size());
	}

	@Test
	public void versionCheckSendsTheAppsVersionSigned() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		Robolectric.buildService(InfromationService.class).create().startCommand(0, 1);
		waitFor(server.versionChecks, 1);

		Map<String, String> check = server.versionChecks.get(0);
		assertEquals(ApiConfig.version, check.get("SoftwareVer"));
		// The Sign field is the MD5 of AppID, version and appKey joined in that order.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				(check.get("AppID") + ApiConfig.version + ApiConfig.appKey).getBytes("UTF-8"));
		// %032x prints the digest as 32 hex digits, keeping leading zeros that BigInteger would
		// otherwise drop.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), check.get("Sign"));
	}

	@Test
	public void refusedValidationOpensTempActivity() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		Context app = RuntimeEnvironment.getApplication();
		AccountStore store = new AccountStore(app);
		// The last validation 11 minutes ago is past the ten-minute interval between checks.
		store.setLastValidateTime(String.valueOf(System.currentTimeMillis() - 11 * 60000L));
		new PreferenceStore(app, "carInformation").putValue("VIN", "WDB1234567A123456");
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(app.getPackageName(), "telmeno.carapp.HomeActivity");
		// A running task with HomeActivity on top.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));

		Server_Service service = Robolectric.setupService(Server_Service.class);
		// the ten minutes between checks pass: an interrupted sleep sends the check at once
		Field worker = Server_Service.class.getDeclaredField("worker");
		worker.setAccessible(true);
		((Thread) worker.get(service)).interrupt();
		Intent next = null;
		// Up to 100 rounds of 50 ms, idling the main looper each time so the posted start of
		// TempActivity can happen.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(service).getNextStartedActivity();
		}
		assertEquals(TempActivity.class.getName(), next.getComponent().getClassName());
		// The refusal is stored as -1, and a start time is recorded.
		assertEquals(-1, store.getValidateResult());
		assertEquals("WDB1234567A123456", server.validations.get(0).getString("vin"));
		assertNotNull(store.getStartTime());
	}
}
