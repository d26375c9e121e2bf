/*
 * Places the realtime item at 270 degrees, the top of the menu circle, each time the view tree
 * finishes layout.
 */
package com.telmeno.component;

import android.view.ViewTreeObserver;

class RealtimeItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	RealtimeItemLayoutListener(HomeMenuLayout menuLayout) {
		this.layout = menuLayout;
	}

	@Override
	public void onGlobalLayout() {
		layout.layoutMenuItem( layout.realtimeItem, 270f );
	}

	final HomeMenuLayout layout;
}
