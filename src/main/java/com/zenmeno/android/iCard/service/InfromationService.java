/*
 * Each start request launches a ServiceLauncherThread that checks for the latest app version with
 * the application context, then logs the launch; onBind returns null, so clients cannot bind.
 */
package com.zenmeno.android.iCard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class InfromationService extends Service {
	Context appContext = null;
	public static final String TAG = "works";
	
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onStart(Intent intent, int i) {
		// Set before the thread starts, because the launcher thread reads appContext from this
		// service.
		appContext = this.getApplicationContext();
		// when the service starts, run the version check on a background thread
		ServiceLauncherThread serviceLauncherThread = new ServiceLauncherThread(this);
		serviceLauncherThread.start();
		Log.i(TAG, "YES");
		super.onStart(intent, i);
	}
}
