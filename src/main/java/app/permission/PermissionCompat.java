/*
 * Routes permission calls by platform level. On API 23 and later both calls go through
 * PermissionDelegate to the Activity runtime methods. Below that, a request is answered with the
 * current grant state, posted to the main looper so the callback arrives after this method
 * returns, as a real request's would.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.support.compat.base.PermissionBaseActivity;

public class PermissionCompat extends PermissionBaseActivity {
    /**
     * Below API 23, an activity that does not implement OnRequestPermissionsResultCallback gets no
     * reply at all.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionDelegate.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof OnRequestPermissionsResultCallback) {
            // Before API 23 report the current grant state back on the main thread
            new Handler(Looper.getMainLooper()).post(new PermissionCheckTask(permissions, activity, requestCode));
        }
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // Below API 23 this returns false, and because of the short-circuit the delegate is not
        // called.
        return Build.VERSION.SDK_INT >= 23 && PermissionDelegate.shouldShowRationale(activity, permission);
    }
}
