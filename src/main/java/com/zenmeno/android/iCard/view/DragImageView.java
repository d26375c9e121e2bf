/*
 * Image view that the user pans with one finger and pinch-zooms with two, by moving and resizing
 * its own frame inside a parent whose size is passed in through setParentWidth and
 * setParentHeight. onTouchEvent routes events by a TouchMode state to the drag, zoom and move
 * handlers. Zoom limits come from the bitmap given to setImageBitmap. Panning works only along an
 * axis where the frame passes both parent edges. When zooming out removes every overflow, the next
 * pointer-up starts a SnapBackTask.
 */
package com.zenmeno.android.iCard.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {
	Activity activity;
	// current bitmap size
	private int imageWidth;
	private int imageHeight;

	// max and min bounds for zoom
	private int maxZoomWidth;
	private int maxZoomHeight;
	private int minZoomWidth;
	private int minZoomHeight;

	// current frame positions:
	private int frameTop;
	private int frameBottom;
	private int frameLeft;
	private int frameRight;

	// bounding frame positions
	private int parentHeight;
	private int parentWidth;


	// offset of the touch relative to the view
	private int touchOffsetX;
	private int touchOffsetY;

	// coordinates from last touch event
	private int lastRawX;
	private int lastRawY;

	// initial frame position
	int initialTop = -1;
	/**
	 * These four start at -1, and onLayout fills them from the first layout only.
	 */
	int initialRight = -1;
	int initialBottom = -1;
	int initialLeft = -1;

	// zoom parameters
	private float startDistance;
	private float currentDistance;
	private float scale;


	// snapback task
	private SnapBackTask task;

	private TouchMode mode = TouchMode.NONE;

	// flags
	private boolean verticalOverflow = false;
	/**
	 * This and verticalOverflow are set by applyZoom when the frame reaches or passes both parent
	 * edges on that axis; onMove pans only along an axis whose flag is set.
	 */
	private boolean horizontalOverflow = false;
	/**
	 * Set when a zoom-out leaves no overflow; the next ACTION_POINTER_UP then calls snapToBounds,
	 * which clears it.
	 */
	private boolean needsReset = false;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void applyLayout(int l, int t, int r, int b) {
		layout(l,t,r,b);
	}

	public void snapToBounds() {
		// Hands the parent width, the current size and the current bounds to a new SnapBackTask
		// and starts it; clearing the flag stops the next pointer-up from starting another.
		task = new SnapBackTask(this, parentWidth, getWidth(), getHeight());
		task.setStartBounds(getLeft(), getTop(), getRight(), getBottom());
		task.execute();
		needsReset = false;
	}

	void applyZoom(float scale) {
		// Each side moves by a quarter of the size change: width 400 at scale 1.2 gives dx = 80/4
		// = 20, so the frame grows by 40 px in all.
		int dx = (int) (getWidth() * Math.abs(1-scale)) / 4;
		int dy = (int) (getHeight() * Math.abs(1 - scale)) / 4;
		// zooming in 
		if (scale > 1 && getWidth() <= maxZoomWidth) {
			frameLeft = getLeft() - dx;
			frameTop = getTop() - dy;
			frameRight = getRight() + dx;
			frameBottom = getBottom() + dy;
			setFrame(frameLeft, frameTop, frameRight, frameBottom);
			
			// Only a frame past both edges counts; one sticking out at the top alone does not.
			if (frameTop <= 0 && frameBottom >= parentHeight) verticalOverflow = true;
			else verticalOverflow = false;
			if (frameLeft <= 0 && frameRight >= parentWidth) horizontalOverflow = true;
			else horizontalOverflow = false;
		}
		// zooming out
		else if (scale < 1 && getWidth() >= minZoomWidth){
			frameLeft = getLeft() + dx;
			frameTop = getTop() + dy;
			frameRight = getRight() - dx;
			frameBottom = getBottom() - dy;
			
			// Shrinking both sides could open a gap at one edge; the open edge is pinned and the
			// whole 2*dy comes off the other side. With parent height 800, top -10, bottom 900 and
			// dy 20, top becomes 0 and bottom 860, so overflow stays set.
			if (verticalOverflow) {
				if(frameTop > 0) {
					frameTop = 0;
					frameBottom = getBottom() - 2*dy;
					if (frameBottom < parentHeight) {
						frameBottom = parentHeight;
						verticalOverflow = false;
					}
				}
				if (frameBottom < parentHeight) {
					frameBottom = parentHeight;
					frameTop = getTop() + 2*dy;
					if(frameTop > 0) {
						frameTop = 0;
						verticalOverflow = false;
					}
				}
			}
			
			if (horizontalOverflow) {
				if(frameLeft >= 0) {
					frameLeft = 0;
					frameRight = getRight() - 2*dx;
					if (frameRight <= parentWidth) {
						frameRight = parentWidth;
						horizontalOverflow = false;
					}
				}
				// Unlike the vertical branch, this second test is skipped once the first has
				// cleared the flag.
				if (horizontalOverflow && frameRight <= parentWidth) {
					frameRight = parentWidth;
					frameLeft = getLeft() + 2*dx;
					if(frameLeft >= 0) {
						frameLeft = 0;
						horizontalOverflow = false;
					}
				}
			}
			// no overflow left: snap back once the pointer is lifted
			if (!horizontalOverflow && !verticalOverflow) {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
				needsReset = true;

			}
			else { 
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
			}
		}
	}

	public void setParentWidth(int parentWidth) {
		this.parentWidth = parentWidth;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	void onDragStart(MotionEvent event) {
		mode = TouchMode.DRAG;
		lastRawX = (int) event.getRawX();
		lastRawY = (int) event.getRawY();
		touchOffsetX = (int) event.getX();
		// onMove subtracts these offsets from the raw touch position to get the frame's new left
		// and top.
		touchOffsetY = lastRawY - getTop(); 
	}

	public void setParentHeight(int parentHeight) {
		this.parentHeight = parentHeight;
	}
	void onZoomStart(MotionEvent event) {
		// zooming when two fingers down 
		if (event.getPointerCount() == 2) {
			mode = TouchMode.ZOOM;
			// Only a second finger with exactly two pointers down starts a zoom; a third finger
			// leaves the mode as it is.
			startDistance = fingerSpacing(event);
		}
	}

	void onMove(MotionEvent event) {

		// dragging
		if (mode == TouchMode.DRAG) { 
			// current 
			int l = lastRawX - touchOffsetX;
			int r = lastRawX + getWidth() - touchOffsetX;
			int t = lastRawY - touchOffsetY;
			int b = lastRawY - touchOffsetY + getHeight();
			// Keeps the frame covering the parent: with parent width 480 and image width 600, a
			// computed left of 10 becomes left 0, right 600. Without horizontal overflow the
			// current left and right are kept.
			if (horizontalOverflow) {
				if(l >= 0) {
					l = 0;
					r = getWidth();
				}
				if (r <= parentWidth) {
					r = parentWidth;
					l = parentWidth - getWidth();
				}
			}
			else {
				l = getLeft();
				r = getRight();
			}
			if(verticalOverflow) {
				if(t >= 0) {
					t = 0;
					b = getHeight();
				}
				if(b <= parentHeight) {
					b = parentHeight;
					t = parentHeight - getHeight();
				}
			}
			else {
				t = getTop();
				b = getBottom();
			}
		
			// With no overflow on either axis the frame stays where it is.
			if(horizontalOverflow || verticalOverflow)
				applyLayout(l, t, r, b);
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
		}

		// pinch zooming
		else if (mode == TouchMode.ZOOM) { 
			currentDistance = fingerSpacing(event);
	
			// Changes of 5 px or less are ignored; after each step the start distance is reset, so
			// the next scale is relative to it, e.g. 200 to 220 px gives 1.1.
			if (Math.abs(currentDistance - startDistance) > 5f) { 
				scale = (currentDistance / startDistance) ;
				applyZoom(scale);
				startDistance = currentDistance;
			}

		}
	}

	// find the distance between two fingers
	float fingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * remember the initial frame position
	 */
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (initialTop == -1) {
			initialTop = top;
			initialLeft = left;
			initialBottom = bottom;
			initialRight = right;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) { 

		// Masking removes the pointer index, so the pointer-down and pointer-up cases match
		// whichever finger changed.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// when one finger touches screen
		case MotionEvent.ACTION_DOWN:
			onDragStart(event);
			break;
			// when the last finger leaves screen
		case MotionEvent.ACTION_UP: 
			// A snap-back pending in needsReset is started only on ACTION_POINTER_UP, not here.
			mode = TouchMode.NONE;
			break; 
			// when one finger leaves but others still on screen
		case MotionEvent.ACTION_POINTER_UP:
			mode = TouchMode.NONE;
			if (needsReset) snapToBounds();
			break;
			// two fingers down, indicating zoom
		case MotionEvent.ACTION_POINTER_DOWN:
			onZoomStart(event);
			break;
		case MotionEvent.ACTION_MOVE: 
			onMove(event);
			break;
		}


		// Returning true consumes every event, so this view receives the rest of the gesture.
		return true;  
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null bitmap throws a NullPointerException at getWidth().
		super.setImageBitmap(bitmap);
		// store the size of the bitmap 
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		//set max and min zoom bounds 
		maxZoomWidth = imageWidth * 3;
		maxZoomHeight = imageHeight * 3;
		minZoomWidth = imageWidth / 2;
		minZoomHeight = imageHeight / 2;
	}
}
