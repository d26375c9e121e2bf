/*
 * Draws a circular arc of short line segments from angle up to sweepAngle degrees, centred in the
 * view, reading colour and stroke width from public fields on each draw. A background thread posts
 * an invalidate every 200 ms, so changes to the public fields show without an explicit redraw. The
 * thread is interrupted on detach and replaced on attach.
 */
package com.zenmeno.android.iCard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ArcView extends View implements Runnable {
    private Paint paint = null;
    private float lastX = 0;
    private float lastY = 0;
    
    public float angle = 0;
    public float sweepAngle = 0;
    public float strokeWidth = 8;
    private float arcRadius = strokeWidth;
    public int arcColor = Color.GREEN;
   
    /**
     * the radius, -1 means arcRadius is derived from the view's size
     */
    public float fixedRadius = -1;
    /** Stopped at detach; started again when the view is attached once more. */
    private Thread redrawThread;
    
    public ArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setAntiAlias(true);//mAntiAlias=true
		paint.setColor(arcColor);
		paint.setStrokeCap(Paint.Cap.ROUND); 
		paint.setStrokeWidth(strokeWidth);
		(redrawThread = new Thread(this)).start();
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // Takes up arcColor and strokeWidth as they are now.
        paint.setColor(arcColor);
        paint.setStrokeWidth(strokeWidth);
        double xCenter = getWidth() / 2;
        double yCenter = getHeight() / 2;
        // Fits the circle inside the shorter side, less the stroke: a 300x200 view with stroke 8
        // gives 200/2 - 8 = 92.
        arcRadius = (getWidth() <= getHeight()) ? (getWidth() / 2 - strokeWidth) : (getHeight() / 2 - strokeWidth);
        // -1 selects the derived radius; any other value, including 0, replaces it.
        if(fixedRadius != -1){
        	arcRadius = fixedRadius;
        }
        lastX = (float) (xCenter + arcRadius * Math.cos(Math.toRadians(angle)));
        lastY = (float) (yCenter + arcRadius * Math.sin(Math.toRadians(angle)));
        // One segment per degree from angle, truncated to int, to just before sweepAngle, which is
        // an end angle, not a length: angle 90 with sweepAngle 180 draws 90 segments, while angle
        // 350 with sweepAngle 30 draws none. Since y grows downward, 0 degrees is to the right and
        // angles run clockwise.
        for (int i = (int) angle; i < sweepAngle; i++) {
        	float x = (float) (xCenter + arcRadius * Math.cos(Math.toRadians(i)));
        	float y = (float) (yCenter + arcRadius * Math.sin(Math.toRadians(i)));
        	canvas.drawLine(lastX, lastY, x, y, paint);//draw line
        	invalidate();
            lastX = x;
            lastY = y;
        }
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a thread, so the first attach keeps it; a replacement
		// starts only after a detach has ended the old one.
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
				// Sleep clears the interrupt flag, so it is set again to end the loop; one last
				// postInvalidate still runs.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}
}
