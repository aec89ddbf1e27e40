/*
 * Receives each permission's outcome, granted or denied, by its name.
 */
package app.permission;

public interface PermissionCallback {
    void onGranted(String permission);
    void onDenied(String permission);
}
