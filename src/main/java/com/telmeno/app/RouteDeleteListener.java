/*
 * Callback for a click on a route row's delete button.
 */
package com.telmeno.app;

import android.view.View;

/**
 * The view's tag holds the route index that RouteListAdapter set on it.
 */
public interface RouteDeleteListener {
	public void onRouteDelete(View v);
}
