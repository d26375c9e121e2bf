/*
 * Forwards the OK press of AlertBox.showYesNo to the callback's onConfirm; the stored AlertBox is
 * not read.
 */
package com.zenmeno.android.iCard.view;

import android.content.DialogInterface;

class AlertConfirmListener implements DialogInterface.OnClickListener {
	final AlertBox    alertBox;
	private final ConfirmCallback callback;

	AlertConfirmListener(AlertBox alertBox, ConfirmCallback callback) {
		this.alertBox = alertBox;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog,int id) {

		callback.onConfirm();

	}
}
