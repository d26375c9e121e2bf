/*
 * Receives OK from AlertBox.showConfirm and the checked indexes from showMultiChoice, sent only
 * when one or more are checked.
 */
package com.zenmeno.android.iCard.view;

public interface SelectionCallback {
	public void onConfirm();
	public void onItemsSelected(int[] itemId);
}
