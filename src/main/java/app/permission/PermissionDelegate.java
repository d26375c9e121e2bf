/*
 * Thin wrapper over the API 23 Activity permission methods, called from PermissionCompat after its
 * version check.
 */
package app.permission;

import android.app.Activity;

class PermissionDelegate {
    PermissionDelegate() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // If the activity is a PermissionRequestListener, it learns the request code before the
        // system request starts.
        if (activity instanceof PermissionRequestListener) {
            ((PermissionRequestListener) activity).onPermissionsRequested(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
