package telmeno.carapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.telmeno.model.FuelRecord;
import com.telmeno.storage.FuelConsumptionDb;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private static void waitFor(List<?> kept, int size) throws InterruptedException {
		for (int i = 0; i < 100 && kept.size() < size; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void uploadSendsTheStoredRecords() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		Context app = RuntimeEnvironment.getApplication();
		new FuelConsumptionDb(app).saveRecord(new FuelRecord(0, 3600, 6.4, 80, 8, 6.4, "user-1",
				"WDB1234567A123456", 1.6, "0", "2013", "0", 1));

		new Server_Receiver().onReceive(app, new Intent("telmeno.carapp.server"));
		waitFor(server.fuelRecords, 1);
		JSONObject record = server.fuelRecords.get(0);
		assertEquals("WDB1234567A123456", record.getString("Vin"));
		assertEquals(6.4, record.getDouble("FCTotal"), 1e-9);

		// the connection receiver sends again once 40 minutes have passed since the last send
		RuntimeSettings settings = new RuntimeSettings(app);
		settings.setFuelConsumptionTestSentTime(String.valueOf(System.currentTimeMillis() - 41 * 60000L));
		new ConnectionChange_Receiver().onReceive(app, new Intent("telmeno.carapp.connectionchange"));
		waitFor(server.fuelRecords, 2);
		assertEquals(2, server.fuelRecords.size());
	}
}
