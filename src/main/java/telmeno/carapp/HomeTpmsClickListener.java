/*
 * Click listener that starts TPMS_Home_Activity from the home activity without finishing it, so
 * back returns home.
 */
package telmeno.carapp;

import android.content.Intent;
import android.view.View;

import com.telmeno.tpms.TPMS_Home_Activity;

/**
 * 点击进入TPMS页面
 */
class HomeTpmsClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeTpmsClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TPMS_Home_Activity.class));

	}
}
