/*
 * Sets the phone status icon straight from its drawable resource, replacing any grayscale bitmap
 * set earlier.
 */
package telmeno.carapp;

import com.telmeno.ot100.R;

/**
 * 更新手机状态图标
 */
class HomePhoneImageRunnable implements Runnable {
	final HomeActivity activity;

	HomePhoneImageRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.phoneStatusIcon
				.setImageResource(R.drawable.newobdchecker_main_status_phone);
	}
}
