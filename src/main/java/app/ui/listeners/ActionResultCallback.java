package app.ui.listeners;

import android.view.MenuItem;

import app.permission.PermissionCallback;
import app.update3.UpdateSettingsActivity;
import app.util3.ToastUtils;

/**
 * Handles the permission result for the updatable menu item.
 */
public final class ActionResultCallback implements PermissionCallback {
    public final UpdateSettingsActivity fragment;
    public final MenuItem item;

    @Override
    public final void onGranted(String permission) {
        // A grant calls toggleUpdatable on the same item. A denial only shows a message and leaves
        // the item alone.
        this.fragment.toggleUpdatable(this.item);
    }

    @Override
    public final void onDenied(String permission) {
        ToastUtils.showAutoRes(this.fragment.activity, 2131886380);
    }

    public ActionResultCallback(UpdateSettingsActivity fragment, MenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }
}
