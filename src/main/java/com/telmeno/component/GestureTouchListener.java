/*
 * Passes each touch on the view to its GestureView's detector and returns that result as whether
 * the touch was consumed.
 */
package com.telmeno.component;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureView.detector.onTouchEvent(event);
    }

    GestureTouchListener(GestureView gestureView) {
        this.gestureView = gestureView;
    }

    final GestureView gestureView;
}
