/*
 * Sets the phone status icon to the grayscale bitmap from iconLoader; it touches a view, so it
 * must run on the UI thread.
 */
package telmeno.carapp;

import com.telmeno.ot100.R;

/**
 * 加载手机状态图片
 */
class HomePhoneBitmapRunnable implements Runnable {
	final HomeActivity activity;

	HomePhoneBitmapRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.phoneStatusIcon.setImageBitmap(activity.iconLoader
				.loadGrayscale(R.drawable.newobdchecker_main_status_phone));
	}
}
