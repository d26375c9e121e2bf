/*
 * One callback that carries only the request code, not the permissions themselves.
 */
package app.permission;

/**
 * Told of a permission request before it goes to the system.
 */
public interface PermissionRequestListener {
    void onPermissionsRequested(int requestCode);
}
