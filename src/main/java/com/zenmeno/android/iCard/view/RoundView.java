/*
 * Round gauge face drawn over the image: pid name, a green value name with its unit, divisions
 * scale labels around a circle, and a small square that is green when highlighted. Text sizes
 * scale with the view width against a 480 px reference. Each draw refreshes the range from
 * DataStreamRangeLookup and reads the panel style from RuntimeSettings, where "BrickRed" pushes
 * the labels further out. A background thread posts an invalidate every 200 ms; it is interrupted
 * on detach and replaced on attach.
 */
package com.zenmeno.android.iCard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenmeno.android.iCard.util.DataStreamRangeLookup;
import com.zenmeno.android.iCard.util.RuntimeSettings;

public class RoundView extends ImageView implements Runnable {
	public String unit = "";
	public String name = "";
	private String lookupKey = "";
	public String pidName = "";
	public Integer maxValue = 100;
	public Integer minValue = -100;
	/**
	 * divisions is the label count; changing it also changes stepValue and the label spacing.
	 */
	public int stepValue, divisions = 9;
	public boolean highlighted = false;
	
	private Context context;
	
	final float density;
	public DataStreamRangeLookup dataStore;
	private RuntimeSettings themeStore;
	/** Stopped at detach; started again when the view is attached once more. */
	private Thread redrawThread;
	
	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		dataStore = new DataStreamRangeLookup(context);
		themeStore = new RuntimeSettings(context);
		(redrawThread = new Thread(this)).start();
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
			// With the default 9 labels and range -100 to 100, the step is 200/8 = 25.
			stepValue = (maxValue-minValue)/(divisions-1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = this.getWidth();
		int h = this.getHeight();
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0, 255, 246));
		// Scaled by w/480: on a 240 px wide view at density 1.5 this is (30+0.5)*240/480 = 15.25
		// px.
		paint.setTextSize(((20 * density)+(float) 0.5) * w/480);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		
		float txtLength = paint.measureText(pidName);
		// The name is measured at the size it is drawn at below.
		paint.setTextSize(((28 * density)+(float) 0.5) * w/480);
		float nameLength = paint.measureText(name);
		paint.setTextSize(((20 * density)+(float) 0.5) * w/480);
		float unitLength = paint.measureText(unit);

		canvas.drawText(pidName, (w-txtLength)/2, h*6/16, paint);
		canvas.drawText(unit, (w+nameLength)/2+3, h*11/16, paint);

		paint.setColor(Color.GREEN);
		paint.setTextSize(((28 * density)+(float) 0.5) * w/480);
		paint.setStrokeWidth(2.3f);
		canvas.drawText(name, (w-nameLength-unitLength)/2-4, h*11/16, paint);

		updateRange();

		paint.setColor(Color.rgb(2, 140, 246));
		paint.setTextSize(((23 * density)+(float) 0.5) * w/480);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setFakeBoldText(true);
		paint.setTextScaleX(1);
		for(int i = 0 ; i<=divisions-1; i++){
			if(maxValue != null && minValue != null){
				float x,y;
				// 360/divisions is integer division, 40 for 9. x subtracts the sine and y adds the
				// cosine, so i=0 sits straight below the centre and labels go clockwise at radius
				// w/4. Both coordinates use w/2 as the centre.
				x = (float)(w/2-(w/2)/2f*Math.sin(i*(360/divisions*Math.PI/180)));
				y = (float)(w/2+(w/2)/2f*Math.cos(i*(360/divisions*Math.PI/180)));
				if(themeStore.getPanelStyle() != null && themeStore.getPanelStyle().equals("BrickRed")){
					x = (float)(w/2-(w/2)/1.6*Math.sin(i*(360/divisions*Math.PI/180)));
					y = (float)(w/2+(w/2)/1.6*Math.cos(i*(360/divisions*Math.PI/180)));
				}
				
				float tMin = minValue;
				float tMax = maxValue;
				int tStep = stepValue;
				// Wide ranges are scaled in integer arithmetic: maxValue 8000 and minValue 0 give
				// 8000*9/1000 = 72 and step round(72/8) = 9, so labels read 0, 9 up to 72.
				if(maxValue > 1000){
					tMax = maxValue*divisions/1000;
					tMin = minValue*divisions/1000;
					tStep = Math.round((tMax-tMin)/(divisions-1));
				}else if(maxValue > 100){
					tMax = maxValue*divisions/100;
					tMin = minValue*divisions/100;
					tStep = Math.round((tMax-tMin)/(divisions-1));
				}
				// Labels start at tMin and rise by the rounded tStep, e.g. 0 to 200 gives tMax 18
				// and step 2, so labels run 0 to 16.
				canvas.drawText(Math.round(tMin+i*tStep)+"", x, y, paint);
			}
		}
		
		// A square 15/480 of the width on a side, right of and above the centre.
		Rect rect = new Rect((w/2+w*40/480), h/2-w*40/480, (w/2+w*55/480), h/2-w*25/480);
		if(highlighted){
			paint.setColor(Color.GREEN);
			canvas.drawRect(rect, paint);
		}else{
			// Transparent paint in the default mode leaves the canvas as it is, so an
			// unhighlighted square shows nothing.
			paint.setColor(Color.TRANSPARENT);
			canvas.drawRect(rect, paint);
		}
		
		// The image drawable is drawn after the text, on top of it.
		super.onDraw(canvas);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (redrawThread.isInterrupted() || !redrawThread.isAlive()) {
			(redrawThread = new Thread(this)).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		redrawThread.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		while(!Thread.currentThread().isInterrupted()){
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// Sleep clears the interrupt flag, so it is set again to end the loop.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}
}
