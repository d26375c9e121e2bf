/*
 * Draws a horizontal gauge: a panel bitmap stretched to the view's width, a marker bitmap moved
 * along it in proportion to value, and the value as text with one decimal. The constructor reads
 * bitmaps and sizes from XML attributes and falls back to the field defaults, which are in design
 * units. onDraw converts each design coordinate into view pixels by the ratio of the view's width
 * to designWidth. Public fields can be set from outside, and onDraw reads them again on every
 * draw.
 */
package com.telmeno.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.telmeno.attrs.StyleableAttrs;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.util.BitmapLoader;

import java.text.DecimalFormat;

public class Gage extends ImageView {

	public int greenColor = 0xFF00FFF6;
	public int textColor = 0xFF88FE01;
	public int whiteColor= 0xFFFFFFFF;
	public float labelSize = 25;

	public float tickSpacing = 15;

	public float valueTextSize = 40;

	public float markerLeft = 56;
	public float markerTop = 172;
	public float maxValue = 30;
	public float offsetX = 348;
	public float markerWidth = 12;
	public float markerHeight = 21;

	private float density;
	private float scaleFactor;
	public float designWidth = 422;
	public float designHeight = 232;
	public float value = 0;
	public float valueY = 60;

	public Bitmap backgroundBitmap;
	public Bitmap normalBitmap;
	public Bitmap alarmBitmap;
	public int alignMode;
	public float textMarginX = 50;
	public float labelOffset = 25;
	public float textPaddingX = 5;

	private Context context;
	private Paint textPaint;
	private Rect markerRect;
	public String unit = "";
	public String label = "";
	private float baseWidth = 480;
	private DecimalFormat decimalFormat;

	public Gage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.density = this.getResources().getDisplayMetrics().density;
		// scaleFactor is the screen width over a 480 px base, so on a 1080 px screen it is 2.25;
		// getScreenWidth needs an Activity as the context.
		scaleFactor = getScreenWidth() / baseWidth;

		// Each attribute read falls back to the rounded current field value, so a layout that sets
		// nothing keeps the defaults above, and integer attributes end up in float fields.
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.Gage);
		backgroundBitmap = BitmapLoader.loadBitmap(getResources(), array.getResourceId(StyleableAttrs.Gage_gage_panel, R.drawable.fc_hk));
		designWidth = array.getInt(StyleableAttrs.Gage_gage_panelWidth, Math.round(designWidth));
		designHeight = array.getInt(StyleableAttrs.Gage_gage_panelHeight, Math.round(designHeight));
		normalBitmap = BitmapLoader.loadBitmap(getResources(), array.getResourceId(StyleableAttrs.Gage_gage_needle, R.drawable.drip_green));
		alarmBitmap = BitmapLoader.loadBitmap(getResources(), array.getResourceId(StyleableAttrs.Gage_gage_needleAlarm, R.drawable.drip_red));
		markerWidth = array.getInt(StyleableAttrs.Gage_gage_needleWidth, Math.round(markerWidth));
		markerHeight = array.getInt(StyleableAttrs.Gage_gage_needleHeight, Math.round(markerHeight));
		alignMode = array.getInt(StyleableAttrs.Gage_gage_barPosition, 0);
		markerLeft = array.getInt(StyleableAttrs.Gage_gage_leftSpace, Math.round(markerLeft));
		markerTop = array.getInt(StyleableAttrs.Gage_gage_topSpace, Math.round(markerTop));
		valueY = array.getInt(StyleableAttrs.Gage_gage_barPaddingLeft, Math.round(valueY));
		labelOffset = array.getInt(StyleableAttrs.Gage_gage_barPaddingLeft, Math.round(labelOffset));
		textMarginX = array.getInt(StyleableAttrs.Gage_gage_barPaddingRight, Math.round(textMarginX));
		textPaddingX = array.getInt(StyleableAttrs.Gage_gage_gap, Math.round(textPaddingX));
		valueY = array.getInt(StyleableAttrs.Gage_gage_barHeight, Math.round(valueY));
		offsetX = array.getFloat(StyleableAttrs.Gage_gage_scaleWidth, offsetX);
		array.recycle();

		// The value text size is scaled once, here; a value assigned to valueTextSize later is
		// drawn as given, without the screen factor.
		valueTextSize = valueTextSize * scaleFactor;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		decimalFormat = new DecimalFormat("#0.0");
	}

	@SuppressWarnings("deprecation")
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Estimates text width in units of the text size: each character inside the class's range
	 * counts 1 and any other character counts 0.5, so "12.5" gives 2.0, and null or empty gives 0.
	 */
	public float measureText(String str) {
		float len = 0;
		if (str == null || str.equals(""))
			return 0;

		for (int i = 0; i < str.length(); i++) {
			String s = str.substring(i, i + 1);
			if (s.matches("[Α-￥]"))
				len++;
			else
				len = (float) (len + 0.5);
		}
		return len;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int viewWidth = Math.round(this.getWidth());
		// The height follows the width in the design's aspect ratio, and the view's own height is
		// not used: an 844 px wide view with the 422 by 232 design gets 464 px.
		int viewHeight = Math.round(viewWidth * designHeight / designWidth);

		float markerOffsetX = viewWidth * markerLeft / designWidth;
		float markerY = viewHeight * markerTop / designHeight;
		float maxOffsetX = viewWidth * offsetX / designWidth;
		float w = viewWidth * markerWidth / designWidth;
		float h = viewHeight * markerHeight / designHeight;
		float valueY2 = viewHeight * valueY / designHeight;
		float textMarginX2 = viewWidth * textMarginX / designWidth;
		float textPaddingX2 = viewWidth * textPaddingX / designWidth;
		Rect vrect = new Rect(0, 0, viewWidth, viewHeight);
		canvas.drawBitmap(backgroundBitmap, null, vrect, null);

		// With maxValue 30 and the 844 px view above, maxOffsetX is 696, so value 15 moves the
		// marker 348 px right. Values at or above maxValue pin the marker to the end, and zero or
		// negative values pin it to the start.
		float tempX = value * maxOffsetX / maxValue;
		if (value >= maxValue)
			tempX = maxOffsetX;
		if (value <= 0)
			tempX = 0;

		int left = Math.round(markerOffsetX - w / 2 + tempX);
		int top = Math.round(markerY);
		int right = Math.round(markerOffsetX + w / 2 + tempX);
		int bottom = Math.round(markerY + h);
		markerRect = new Rect(left, top, right, bottom);

		// From 20 upward the alarm marker bitmap is drawn instead of the normal one.
		if (value < 20) {
			canvas.drawBitmap(this.normalBitmap, null, markerRect, null);
		} else
			canvas.drawBitmap(this.alarmBitmap, null, markerRect, null);
		String valueText = decimalFormat.format(value);
		textPaint.setColor(textColor);
		textPaint.setTextSize(valueTextSize);

		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float textWidth;
		if (alignMode == 0) {
			// The x position right-aligns the text: the estimated width (text size times
			// measureText) plus the margin and padding is subtracted from the view width. For -1
			// and -2 the width of the formatted number is still used.
			textWidth = viewWidth - (textMarginX2 + textPaddingX2 + valueTextSize * measureText(valueText));
			// -1 and -2 act as markers that replace the number with "N/A" or "--".
			if (value == -1) {
				canvas.drawText("N/A", textWidth, valueY2 - 2 * textPaddingX2, textPaint);
			} else if (value == -2) {
				canvas.drawText("--", textWidth, valueY2 - 2 * textPaddingX2, textPaint);
			} else {
				canvas.drawText(valueText, textWidth, valueY2 - 2 * textPaddingX2, textPaint);
			}
		} else {
			// Any nonzero alignMode puts the baseline 20 px plus the padding above the bottom of
			// the derived height, instead of at the scaled valueY.
			textWidth = viewWidth - (textMarginX2 + textPaddingX2 + valueTextSize * measureText(valueText));
			if (value == -1) {
				canvas.drawText("N/A", textWidth, viewHeight - textPaddingX2 - 20, textPaint);
			} else if (value == -2) {
				canvas.drawText("--", textWidth, viewHeight - textPaddingX2 - 20, textPaint);
			} else {
				canvas.drawText(valueText, textWidth, viewHeight - textPaddingX2 - 20, textPaint);
			}
		}
		super.onDraw(canvas);
	}
}
