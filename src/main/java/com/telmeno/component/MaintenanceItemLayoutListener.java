/*
 * Places the maintenance item at 162 degrees, left of center and slightly below, after each global
 * layout pass.
 */
package com.telmeno.component;

import android.view.ViewTreeObserver;

class MaintenanceItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	MaintenanceItemLayoutListener(HomeMenuLayout menuLayout) {
		this.layout = menuLayout;
	}

	@Override
	public void onGlobalLayout() {
		layout.layoutMenuItem( layout.maintenanceItem, 162f );
	}

	final HomeMenuLayout layout;
}
