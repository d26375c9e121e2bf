/*
 * Receives the OK and Cancel choices of AlertBox.showYesNo.
 */
package com.zenmeno.android.iCard.view;

public interface ConfirmCallback {
	public void onConfirm();
	public void onCancel();
}
