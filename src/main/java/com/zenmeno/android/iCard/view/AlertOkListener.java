/*
 * Forwards the OK press of AlertBox.showConfirm to the callback's onConfirm; the stored AlertBox
 * is not read.
 */
package com.zenmeno.android.iCard.view;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

	final AlertBox    alertBox;
	private final SelectionCallback callback;

	AlertOkListener(AlertBox alertBox, SelectionCallback callback) {
		this.alertBox = alertBox;
		this.callback = callback;

	} 

	public void onClick(DialogInterface dialog,int id) { 
		callback.onConfirm();

	}

}
