/*
 * Forwards the Cancel press of AlertBox.showYesNo to the callback's onCancel; the stored AlertBox
 * is not read.
 */
package com.zenmeno.android.iCard.view;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener{
	final AlertBox    alertBox;
	private final ConfirmCallback callback;

	AlertCancelListener(AlertBox alertBox, ConfirmCallback callback) {
		this.alertBox = alertBox;
		this.callback = callback;
	}
	public void onClick(DialogInterface dialog, int id) {

		callback.onCancel();

	}
}
