/*
 * Single click hook that TripListAdapter calls with the tapped operate button.
 */
package com.telmeno.app;

import android.widget.TextView;

/**
 * v is a trip row's operate button; its tag holds that row's trip (a GagePanelConfig).
 */
public interface OnTripDataListener {
	public void onOperateClick(TextView v);
}
