/*
 * Per-activity state for BaseActivity, filled in by BaseActivity.onCreate: the owning activity,
 * its hook provider, the permission and activity-result callback tables, optional toolbar
 * listeners and a destroyed flag. applyToolbar runs after each setContentView to install the
 * layout's toolbar as the support action bar and to attach the optional listeners.
 */
package app.web;

import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Map;

import app.accessibility.ClickRequest;
import app.permission.PermissionCallback;
import app.util3.CommonUtils;

public final class ToolbarDelegate {

    public BaseActivity activity;

    public BaseActivity config;

    /**
     * Maps request code to permission name to callbacks; registerPermissionCallbacks fills it and
     * each permission result empties the matching map.
     */
    public SparseArray<Map<String, List<PermissionCallback>>> permissionCallbacks;
    public SparseArray<ClickRequest> activityResultCallbacks;
    public View.OnClickListener navigationClickListener;
    public View.OnLongClickListener navigationLongClickListener;
    /**
     * Used by BaseActivity.isDestroyed on API levels below 17.
     */
    public boolean destroyed;

    public final void applyToolbar() {
        BaseActivity host = this.activity;
        // Without a toolbar in the layout, only the home-as-up setting below applies.
        Toolbar toolbar = host.findViewById(2131296951);

        if (toolbar != null) {
            host.setSupportActionBar(toolbar);

            CommonUtils.installInsetsListener(toolbar);
        }

        if (host.getSupportActionBar() != null) {
            // Home-as-up follows the isAnimated hook, whether the action bar came from this layout
            // or from elsewhere.
            host.getSupportActionBar().setDisplayHomeAsUpEnabled(this.config.isAnimated());
        }

        if (toolbar != null) {
            View.OnClickListener clickListener = this.navigationClickListener;

            // Listeners go on the toolbar view itself and only when non-null, so a null hook
            // leaves any earlier listener in place.
            if (clickListener != null) {
                toolbar.setOnClickListener(clickListener);
            }

            View.OnLongClickListener longClickListener = this.navigationLongClickListener;

            if (longClickListener != null) {
                toolbar.setOnLongClickListener(longClickListener);
            }
        }

    }
}
