/*
 * A background service whose worker thread wakes every 10 minutes, refreshes an account validation
 * status while this app is in front, and posts it to statusHandler. onCreate starts the worker and
 * InfromationService. onDestroy clears the running flag, which the loop checks only after each
 * round.
 */
package telmeno.carapp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.telmeno.model.UploadResult;
import com.telmeno.storage.CarInfoReporter;
import com.telmeno.app.AccountStore;
import com.zenmeno.android.iCard.service.InfromationService;

import java.util.Date;
import java.util.List;

public class Server_Service extends Service implements Runnable {

	private boolean running = true;
	
	private Thread worker;
	
	/**
	 * Sleep between rounds in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	private int interval = 10 * 60 * 1000; // 10 minutes

	private TempActivityHandler statusHandler = new ServerServiceHandler(
			this, this);

	
	/**
	 * Looks only at the top running task and compares its top activity's package with this app's
	 * package.
	 */
	public static boolean isAppForeground(Context context) {
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The first call only records the current time and returns -1000. Later calls upload car info
	 * once at least 10 whole minutes have passed, saving the result fields if the upload returned
	 * any, and then return the stored validate result. A gap of 9 min 59 s gives timeDiff 9 and
	 * skips the upload.
	 */
	private static int fetchStatus(Context context) {
		int result = -1000;
		AccountStore store = new AccountStore(context);
		String lastSentTime = store.getLastValidateTime();
		if (lastSentTime == null) {
			store.setLastValidateTime(new Date().getTime() + "");
		} else {
			long lastSentTimeInMillis = Long
					.parseLong(lastSentTime);
			long currentTime = new Date().getTime();
			long timeDiff = (currentTime - lastSentTimeInMillis) / 60000;
			if (timeDiff >= 10) {
				CarInfoReporter carInfoReporter = new CarInfoReporter(context);
				UploadResult request = carInfoReporter.uploadCarInfo();
				if (request != null) {
					store.setValidateResult(request.getResult());
					store.setValidateResultReason(request.getReason());
					store.setStartTime(request.getStartTime());
					store.setEndTime(request.getEndTime());
				}
				// The timestamp moves forward even when the upload returned null, so the next
				// attempt waits another 10 minutes.
				store.setLastValidateTime(new Date().getTime() + "");
			}
			result = store.getValidateResult();
		}
		return result;
	}

	public Message prepareMessage(Message message) {
		// Stays -1000 when the app is not in front, the same value fetchStatus returns on its
		// first call.
		message.what = -1000;
		if (isAppForeground(this)) {
			message.what = fetchStatus(this);
		}
		return message;
	}

	public void onMessage(Message message, Context activityContext) {

	}
	
	public void startWorker() {
		worker.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		worker = new Thread(this);
		this.startWorker();
		// the version check runs once with the server jobs
		startService(new Intent(this, InfromationService.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The worker sees this only after its current sleep, so one more round can post a message
		// after the service is destroyed.
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			// An interrupted sleep is ignored and the round proceeds at once.
			try {
				Thread.sleep(interval);
			}
			catch (Exception ex) {
				
			}
			Message message = statusHandler.obtainMessage();
			message.obj = prepareMessage(message);
			statusHandler.sendMessage(message);
		}
	}
}
