/*
 * Cancel button of the delete confirmation: it dismisses the dialog and leaves the file on disk.
 */
package telmeno.carapp;

import android.content.DialogInterface;

class HistoricalDataCancelListener implements
		DialogInterface.OnClickListener {
	final HistoricalDataHandler handler;

	HistoricalDataCancelListener(HistoricalDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
