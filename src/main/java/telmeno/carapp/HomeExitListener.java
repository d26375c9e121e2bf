/*
 * Exit button handler that clears the on-trip flag in settingsStore before System.exit(0) ends the
 * whole process.
 */
package telmeno.carapp;

import android.content.DialogInterface;

/**
 * 退出软件事件处理器
 */
class HomeExitListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	HomeExitListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.settingsStore.setIsOnTrip(false);
		System.exit(0);
	}
}
