/*
 * Looks up the LINK_OK string resource and shows it through the activity's showToast.
 */
package telmeno.carapp;

import com.telmeno.ot100.R;

/**
 * 显示连接成功消息内容
 */
class HomeLinkOkRunnable implements Runnable {
	final HomeActivity activity;

	HomeLinkOkRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String hint = activity.getResources().getText(
				R.string.LINK_OK)
				.toString();
		activity.showToast(hint);

	}
}
