/*
 * Sizes a RelativeLayout as a share of the screen. The width and height rates from XML are read
 * against a base of 100, and the layout params are rewritten on each global layout pass. A rate
 * below zero, which is the default, leaves that dimension as the layout set it.
 */
package com.telmeno.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telmeno.attrs.StyleableAttrs;

public class ScreenLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	private int screenWidth, screenHeight;
	private float widthRatio = -1, heightRatio = -1;
	private float designBase = 100;
	private Context context;

	/**
	 * Without attributes both rates stay -1, so this constructor never resizes the layout.
	 */
	public ScreenLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.ScreenLayout);
		widthRatio = array.getFloat(StyleableAttrs.ScreenLayout_ScreenLayout_widthRate, -1);
		heightRatio = array.getFloat(StyleableAttrs.ScreenLayout_ScreenLayout_heightRate, -1);
		array.recycle();
		init();
	}

	private void init() {
		screenWidth = readScreenWidth();
		screenHeight = readScreenHeight();
		// The screen size is read once, here; later passes reuse it.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Returns 0 when reading fails, for instance when the context is not an Activity; a rate that
	 * is set then sizes that dimension to 0.
	 */
	private int readScreenWidth() {
		int screenWidth = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenWidth;
	}

	private int readScreenHeight() {
		int screenHeight = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenHeight;
	}

	@Override
	public void onGlobalLayout() {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		int width = params.width, height = params.height;
		if (widthRatio >= 0) {
			// With a 1080 px screen and a width rate of 50, the width becomes 540 px.
			params.width = Math.round(screenWidth * widthRatio / designBase);
		}

		if (heightRatio >= 0) {
			params.height = Math.round(screenHeight * heightRatio / designBase);
		}
		// Set only on a change, since setLayoutParams lays out again and calls this once more.
		if (params.width != width || params.height != height) {
			this.setLayoutParams(params);
			this.postInvalidate();
		}
	}
}
