/*
 * Delivers a permission request's outcome as the request code, the permissions and their grant
 * results.
 */
package app.permission;

/**
 * Receives the result of PermissionCompat.requestPermissions.
 */
public interface OnRequestPermissionsResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
