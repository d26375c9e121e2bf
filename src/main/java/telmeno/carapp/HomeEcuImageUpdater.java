/*
 * Sets the ECU status icon straight from its drawable resource, replacing any grayscale bitmap set
 * earlier.
 */
package telmeno.carapp;

import com.telmeno.ot100.R;

/**
 * 更新ECU状态图片
 */
class HomeEcuImageUpdater implements Runnable {
	final HomeActivity activity;

	HomeEcuImageUpdater(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ecuStatusIcon
				.setImageResource(R.drawable.newobdchecker_main_status_ecu);
	}
}
