package com.zenmeno.android.iCard.service;

import com.zenmeno.android.iCard.util.VersionChecker;

/**
 * thread that runs the application version check off the main thread
 */
class ServiceLauncherThread extends Thread{
	final InfromationService service;
	
	ServiceLauncherThread(InfromationService service) {
		super();
		this.service = service;
	}
	
	public void run() {
		super.run();
		// Uses the service's appContext, which onStart assigns before starting this thread.
		VersionChecker.checkLatestVersion(service.appContext);
	}
}
