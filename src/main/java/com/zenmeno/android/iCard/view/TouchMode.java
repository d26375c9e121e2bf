/*
 * Touch states DragImageView uses to send move events to panning or to pinch zoom.
 */
package com.zenmeno.android.iCard.view;

enum TouchMode {
	NONE, DRAG, ZOOM
}
