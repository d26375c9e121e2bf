/*
 * When run, sets the activity's exitPending flag back to false.
 */
package telmeno.carapp;

/**
 * 将退出标识置为false
 */
class HomeResetFlagRunnable implements Runnable {
	final HomeActivity activity;

	HomeResetFlagRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
