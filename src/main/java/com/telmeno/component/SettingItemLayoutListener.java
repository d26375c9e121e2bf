/*
 * Places the setting item at 126 degrees, down and to the left on the menu circle, after each
 * global layout pass.
 */
package com.telmeno.component;

import android.view.ViewTreeObserver;

class SettingItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	SettingItemLayoutListener(HomeMenuLayout menuLayout) {
		this.layout = menuLayout;
	}

	@Override
	public void onGlobalLayout() {
		layout.layoutMenuItem( layout.settingItem, 126f);
	}

	final HomeMenuLayout layout;
}
