/*
 * The background loop only computes bounds and sleeps. publishProgress hands each set of four
 * bounds to onProgressUpdate, which runs on the UI thread. setStartBounds must be called before
 * execute, or the loop starts from zero bounds.
 */
package com.zenmeno.android.iCard.view;

import android.os.AsyncTask;

/**
 * Grows a zoomed-out DragImageView step by step, keeping its aspect ratio, until it is as wide as
 * its parent again, never past the frame the view had at its first layout. Each step is applied on
 * the UI thread by FrameSetTask.
 */
class SnapBackTask extends AsyncTask<Void, Integer, Void> {
	final DragImageView view;
	private final int parentWidth;
	private int width;
	private final float stepX = 8f;
	private final float stepY;
	private int left, top, right, bottom;

	SnapBackTask(DragImageView view, int parentWidth, int width, int height) {
		this.view = view;
		this.parentWidth = parentWidth;
		this.width = width;
		// The vertical step keeps the aspect ratio: 200 by 100 gives stepY 4 while stepX is 8. A
		// zero width falls back to 8.
		stepY = width > 0 ? stepX * height / width : stepX;
	}

	void setStartBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (width < parentWidth) {
			left = Math.max((int) (left - stepX), view.initialLeft);
			top = Math.max((int) (top - stepY), view.initialTop);
			right = Math.min((int) (right + stepX), view.initialRight);
			bottom = Math.min((int) (bottom + stepY), view.initialBottom);
			// width grows by 16 per step, 8 on each side, and ends the loop even after the bounds
			// stop at the initial frame. Example: width 300 with parent 360 takes 4 steps.
			width += 2 * stepX;
			publishProgress(left, top, right, bottom);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt, such as from cancel(true), ends the task early, with the last
				// published bounds left applied.
				return null;
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		new FrameSetTask(this, values).run();
	}
}
