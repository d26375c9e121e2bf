/*
 * On each broadcast, starts a TripLoadTask with argument 7 unless the last start was recorded
 * within the past few hours. The new start time is stored in RuntimeSettings as epoch milliseconds
 * in a string.
 */
package telmeno.carapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.app.TripLoadTask;
import com.zenmeno.android.iCard.util.RuntimeSettings;

import java.util.Date;

public class Server_Receiver extends BroadcastReceiver {

	private void checkAndSend(Context context, Intent intent) {
		RuntimeSettings settings = new RuntimeSettings(context);
		String time = settings.getFuelConsumptionTestSentTime();
		if (time != null) {
			// Times are cut to whole seconds and the gap to whole hours, so hours > 3 needs at
			// least 4 full hours: a gap of 3 h 59 min yields 3 and sends nothing.
			long lastSentTime = Long.parseLong(time) / 1000;
			long currentTime = new Date().getTime() / 1000;
			long hours = (currentTime - lastSentTime) / 3600;
			if (hours > 3) {
				TripLoadTask task = new TripLoadTask(context, 7);
				task.execute();
				settings.setFuelConsumptionTestSentTime(new Date().getTime()
						+ "");
			}
		} else {
			// With no stored time, the task runs right away.
			TripLoadTask task = new TripLoadTask(context, 7);
			task.execute();
			settings.setFuelConsumptionTestSentTime(new Date().getTime() + "");
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		checkAndSend(context, intent);
	}
}
