/*
 * Forwards a delete-button click to the adapter's RouteDeleteListener with the clicked view, whose
 * tag is the route index. Nothing happens when no listener is set.
 */
package com.telmeno.app;

import android.view.View;

class RouteDeleteClickListener implements View.OnClickListener {
	final RouteListAdapter adapter;
	
	RouteDeleteClickListener(RouteListAdapter adapt) {
		adapter = adapt;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onRouteDelete(v);
		}
	}
}
