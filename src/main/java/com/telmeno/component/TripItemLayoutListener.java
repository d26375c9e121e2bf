/*
 * Places the trip item at 198 degrees, left of center and slightly above, each time the view tree
 * finishes layout.
 */
package com.telmeno.component;

import android.view.ViewTreeObserver;

class TripItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	TripItemLayoutListener(HomeMenuLayout menuLayout) {
		this.layout = menuLayout;
	}

	@Override
	public void onGlobalLayout() {
		layout.layoutMenuItem( layout.tripItem, 198f );
	}

	final HomeMenuLayout layout;
}
