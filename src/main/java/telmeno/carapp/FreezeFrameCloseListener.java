/*
 * Click listener that finishes the freeze-frame activity, closing the screen whichever view was
 * clicked.
 */
package telmeno.carapp;

import android.view.View;

/**
 * 点击事件处理器，关闭当前Activity
 */
class FreezeFrameCloseListener implements View.OnClickListener {
	final FreezeFrameActivity activity;

	FreezeFrameCloseListener(FreezeFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
