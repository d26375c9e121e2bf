/*
 * After every global layout pass, places the fuel item at 90 degrees, the bottom of the menu
 * circle.
 */
package com.telmeno.component;

import android.view.ViewTreeObserver;

class FuelItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	FuelItemLayoutListener(HomeMenuLayout menuLayout) {
		this.layout = menuLayout;
	}

	@Override
	public void onGlobalLayout() {
		layout.layoutMenuItem( layout.fuelItem, 90f);
	}

	final HomeMenuLayout layout;
}
