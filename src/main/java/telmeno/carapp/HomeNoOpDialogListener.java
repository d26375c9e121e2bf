/*
 * Dialog button listener whose click does nothing, so pressing it only lets the dialog close as
 * usual.
 */
package telmeno.carapp;

import android.content.DialogInterface;

/**
 * 不做任何处理的对话框按钮事件处理器
 */
class HomeNoOpDialogListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	HomeNoOpDialogListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
