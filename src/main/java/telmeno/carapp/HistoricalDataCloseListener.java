/*
 * Click listener that finishes the historical-data activity, whichever view was clicked.
 */
package telmeno.carapp;

import android.view.View;

class HistoricalDataCloseListener implements View.OnClickListener {
	final HistoricalDataActivity activity;

	HistoricalDataCloseListener(HistoricalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
