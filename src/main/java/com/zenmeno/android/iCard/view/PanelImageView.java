/*
 * Gauge face drawn as text over the image: the pid name, a green value name with its unit, and
 * nine scale labels on a circle. Before drawing the labels, each onDraw refreshes minValue and
 * maxValue from DataStreamRangeLookup through the key it returns for pidName, keeping the old
 * value when a lookup returns null.
 */
package com.zenmeno.android.iCard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenmeno.android.iCard.util.DataStreamRangeLookup;

public class PanelImageView extends ImageView {
	public String unit = "";
	public String name = "";
	private String lookupKey = "";
	public String pidName = "";
	/**
	 * This default and minValue are kept until a lookup returns a value.
	 */
	public Integer maxValue = 100;
	public Integer minValue = -100;
	public int stepValue;

	final float density;
	public DataStreamRangeLookup dataStore;

	public PanelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		dataStore = new DataStreamRangeLookup(context);
	}

	public void updateRange(){
		//using lookupKey get value
		lookupKey = dataStore.getLookupKey(pidName);

		if(dataStore.getMaxValue(lookupKey) != null){
			maxValue = dataStore.getMaxValue(lookupKey);
		}
		if(dataStore.getMinValue(lookupKey) != null){
			minValue = dataStore.getMinValue(lookupKey);
		}
		if(maxValue != null && minValue != null){
			// Integer division rounds the step down: -100 to 100 gives 25, while 0 to 250 gives
			// 31, so the top label is 248.
			stepValue = (maxValue-minValue)/8;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize((15 * density)+(float) 0.5);
		paint.setAntiAlias(true);

		int w = this.getWidth();
		int h = this.getHeight();

		float txtLength = paint.measureText(pidName);
		// The name is measured at the size it is drawn at below.
		paint.setTextSize((20 * density)+(float) 0.5);
		float nameLength = paint.measureText(name);
		paint.setTextSize((15 * density)+(float) 0.5);
		float unitLength = paint.measureText(unit);

		canvas.drawText(pidName, (w-txtLength)/2, h*12/16, paint);
		// Unit x is (w+nameLength)/2+3; the name is shifted left by half the unit width plus 4 px,
		// on the same baseline at 11/16 of the height.
		canvas.drawText(unit, (w+nameLength)/2+3, h*11/16, paint);

		paint.setColor(Color.GREEN);
		paint.setTextSize((20 * density)+(float) 0.5);
		paint.setStrokeWidth(2.3f);
		canvas.drawText(name, (w-nameLength-unitLength)/2-4, h*11/16, paint);

		// Runs on every draw, so range changes in the lookup data show at the next redraw.
		updateRange();

		paint.setColor(Color.WHITE);
		paint.setTextSize((13 * density)+(float) 0.5);
		paint.setTextAlign(Paint.Align.CENTER);
		// Nine labels spaced 30 degrees apart from -30 degrees, at radius w/4; they count down
		// from minValue+8*stepValue to minValue.
		for(int i = 0 ; i<=8; i++){
			if(maxValue != null && minValue != null){
				// y subtracts the sine, so angles run anticlockwise on screen: i=0 sits below
				// right of the centre with the highest label, and i=8 at 210 degrees sits below
				// left with minValue.
				canvas.drawText((minValue+(8-i)*stepValue)+"", (float)(w/2+w/4*Math.cos((i-1)*30*Math.PI/180)), (float)(h/2-w/4*Math.sin((i-1)*30*Math.PI/180)), paint);
			}
		}

		super.onDraw(canvas);
	}
}
