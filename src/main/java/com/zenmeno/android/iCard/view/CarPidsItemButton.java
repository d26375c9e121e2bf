/*
 * Button that draws its public text itself, centred horizontally with its baseline at 13/20 of the
 * height, white normally and green when selected is true, then lets Button draw on top.
 */
package com.zenmeno.android.iCard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class CarPidsItemButton extends Button {
	public Boolean selected = false;
	public String text = "";

	final float density;
	
	public CarPidsItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setStrokeWidth(3);
		// 16 density units in pixels, plus half a pixel: at density 2 this is 32.5 px.
		paint.setTextSize((16 * density)+(float) 0.5);
		if(!selected)
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.GREEN);
		
		float w = this.getWidth();
		float h = this.getHeight();
		
		float txtLength = paint.measureText(text);
		canvas.drawText(text, (w-txtLength)/2, h*13/20, paint);
		
		super.onDraw(canvas);
	}
}
