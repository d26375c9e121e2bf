/*
 * Puts the diagnosis menu item at 234 degrees, up and to the left on the menu circle, after each
 * global layout pass.
 */
package com.telmeno.component;

import android.view.ViewTreeObserver;

class DiagnosisItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	DiagnosisItemLayoutListener(HomeMenuLayout menuLayout) {
		this.layout = menuLayout;
	}

	@Override
	public void onGlobalLayout() {
		layout.layoutMenuItem( layout.diagnosisItem, 234f );
	}

	final HomeMenuLayout layout;
}
