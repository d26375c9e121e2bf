/*
 * Sets the ECU status icon to the grayscale bitmap from iconLoader; it touches a view, so it must
 * run on the UI thread.
 */
package telmeno.carapp;

import com.telmeno.ot100.R;

/**
 * 加载ECU状态图片
 */
class HomeEcuBitmapRunnable implements Runnable {
	final HomeActivity activity;

	HomeEcuBitmapRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ecuStatusIcon.setImageBitmap(activity.iconLoader
				.loadGrayscale(R.drawable.newobdchecker_main_status_ecu));
	}
}
