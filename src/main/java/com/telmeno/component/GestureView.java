/*
 * Turns touch gestures into callbacks on an OnItemActionListener: a fling reports a swipe left or
 * right according to its horizontal direction, and a single tap reports a tap. When no listener is
 * set, fling and tap still return true and no callback is made.
 */
package com.telmeno.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureView extends View implements GestureDetector.OnGestureListener {
	GestureDetector detector;
	private OnItemActionListener listener;

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The detector calls back into the OnGestureListener methods of this view.
		detector = new GestureDetector(context, this);
		setLongClickable(true);
		setOnTouchListener(new GestureTouchListener(this));
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right reports a swipe right and a fling to the left a swipe left. Zero
		// horizontal travel reports neither.
		if (e2.getX() - e1.getX() > 0 && listener != null) {
			listener.onSwipeRight(this);
		}
		if (e2.getX() - e1.getX() < 0 && listener != null) {
			listener.onSwipeLeft(this);
		}
		// Returns true, marking the fling as handled, even with no listener or with zero
		// horizontal travel.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The tap is reported on finger-up of a single tap.
		if (listener != null) {
			listener.onTap(this);
		}
		return true;
	}
}
