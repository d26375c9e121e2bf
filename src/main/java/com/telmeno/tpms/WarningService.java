/*
 * Checks the most recent reading each time the service is started. If any alarm flag is set, it
 * brings the home screen forward and sends message 1 to alarmHandler. The reading lives in a
 * static field because Android creates services through the no-argument constructor, and the
 * one-argument constructor sets that field.
 */
package com.telmeno.tpms;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class WarningService extends Service {
	private static TpmsReading latestAlarm;

	
	public WarningService(TpmsReading alarm) {
		latestAlarm = alarm;
	}


	public WarningService() {
	}
	public Handler alarmHandler = new WarningStopHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("我是报警service！！！！！");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 如果轮胎值触发任意一项报警，跳转至主页并通知报警handler
		if (shouldAlert(latestAlarm)) {
			Intent intent1 = new Intent(getBaseContext(),
					TPMS_Home_Activity.class);
			// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent1);
			alarmHandler.sendEmptyMessage(1);
		}
		// The stored reading is never cleared, so each later start checks the same reading again
		// until the constructor sets a new one.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns true if status is 1, pressureStatus is 10 or 1, or temperatureStatus is 1; a null
	 * reading returns false.
	 */
	private boolean shouldAlert(TpmsReading alarm) {
		// 任意一项告警成立即返回true
		boolean done = false;
		if (alarm != null) {
			if (alarm.getStatus() == 1) {
				done = true;
			}

			if (alarm.getPressureStatus()==10)
				done = true;
			else if(alarm.getPressureStatus()==1) 
				done = true;
			if (alarm.getTemperatureStatus() == 1)
				done = true;
		}
		return done;
	}

	/**
	 * Ends the service through stopSelf, after which the system calls onDestroy.
	 */
	public void stopWarning() {
		stopSelf();
	}
}
