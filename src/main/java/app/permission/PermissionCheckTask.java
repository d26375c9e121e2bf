/*
 * Reports the current grant state of a list of permissions to an activity in the same shape as a
 * runtime permission result, without asking the user. PermissionCompat posts it on the main thread
 * below API 23, after checking that the activity implements OnRequestPermissionsResultCallback,
 * which the cast in run relies on.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

final class PermissionCheckTask implements Runnable {
    final Activity activity;
    final String[] permissions;
    final int requestCode;

    PermissionCheckTask(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void run() {
        // There is one result per permission, in the same order, so grantResults[i] answers
        // permissions[i]. An empty permission array gives an empty result array.
        int[] grantResults = new int[this.permissions.length];
        PackageManager manager = this.activity.getPackageManager();
        String packageName = this.activity.getPackageName();
        for (int i = 0; i < this.permissions.length; i++) {
            // checkPermission returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for
            // this package.
            grantResults[i] = manager.checkPermission(this.permissions[i], packageName);
        }
        ((OnRequestPermissionsResultCallback) this.activity).onRequestPermissionsResult(this.requestCode, this.permissions, grantResults);
    }
}
