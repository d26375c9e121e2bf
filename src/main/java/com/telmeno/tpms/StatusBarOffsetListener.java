package com.telmeno.tpms;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class StatusBarOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TPMS_Home_Activity activity;
    StatusBarOffsetListener(TPMS_Home_Activity activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        // statusBarHeight holds the visible frame's top offset, and while it is 0 the work reruns on
        // each layout. The help image height is the screen height minus that offset, for example
        // 1920 - 72 = 1848.
        if (activity.statusBarHeight == 0) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            activity.statusBarHeight = frame.top;
            activity.helpImage.setParentHeight(TPMS_Home_Activity.screenHeight - activity.statusBarHeight);
            activity.helpImage.setParentWidth(TPMS_Home_Activity.screenWidth);
        }
    }
}
