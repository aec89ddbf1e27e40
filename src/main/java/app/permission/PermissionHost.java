package app.permission;

/**
 * An activity that takes permission callbacks through BaseActivity.registerPermissionCallbacks.
 */
public interface PermissionHost {
}
