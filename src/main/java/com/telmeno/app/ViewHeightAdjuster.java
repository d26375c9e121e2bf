/*
 * Sets one view's height to the container height minus the menu and image heights, once, after the
 * first global layout pass. It then unregisters itself so later passes leave that height alone.
 */
package com.telmeno.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ViewHeightAdjuster implements
ViewTreeObserver.OnGlobalLayoutListener {
	final LayoutHelper owner;
	private final View layout;
	private final View menu;
	private final View iv;
	private final View tv;
	
	
	ViewHeightAdjuster(LayoutHelper owner,View layout,View menu,View iv,View tv) {
		this.owner = owner;
		
		this.layout = layout;
		this.menu = menu;
		this.iv = iv;
		this.tv = tv;
		
	}

	@Override
	public void onGlobalLayout() {
		int layoutHeight = layout.getHeight();
		int menuHeight = menu.getHeight();
		int ivHeight = iv.getHeight();

		ViewGroup.LayoutParams params = tv.getLayoutParams(); 
		// For example, a 1200-pixel layout with a 150-pixel menu and a 400-pixel image leaves 650
		// pixels for the text view.
		params.height = layoutHeight - menuHeight - ivHeight; 
		tv.setLayoutParams(params);  
			 
		   
		// setLayoutParams requests another layout, so without this removal each pass would call
		// this method again.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
	}

}
