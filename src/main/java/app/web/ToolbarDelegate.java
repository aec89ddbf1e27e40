package app.web;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Map;

import app.accessibility.ClickRequest;
import app.permission.PermissionCallback;
import app.util3.CommonUtils;
import h.E_2;
import h.J_2;
import h.y_2;

/**
 * Per-activity state for BaseActivity. activity and config are the same instance.
 */
public final class ToolbarDelegate {

    public BaseActivity activity;

    public BaseActivity config;

    public SparseArray<Map<String, List<PermissionCallback>>> permissionCallbacks;
    public SparseArray<ClickRequest> activityResultCallbacks;
    public View.OnClickListener navigationClickListener;
    public View.OnLongClickListener navigationLongClickListener;
    public boolean destroyed;

    public final void applyToolbar() {
        BaseActivity host = this.activity;
        // Without a toolbar in the layout, only the action bar animation setting below applies.
        Toolbar toolbar = (Toolbar) host.findViewById(2131296951);

        if (toolbar != null) {
            y_2 appCompatDelegate = (y_2) host.r();
            Object windowHost = appCompatDelegate.j;

            if (windowHost instanceof Activity) {
                appCompatDelegate.F();
                h5.l_2 oldActionBar = appCompatDelegate.o;

                // Fails when the window decor already supplies an action bar. The theme must turn
                // windowActionBar off.
                if (oldActionBar instanceof J_2) {
                    throw new IllegalStateException("This Activity already has an action bar supplied by " + "the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set " + "windowActionBar to false in your theme to use a Toolbar instead.");
                }

                // The previous action bar is released before the toolbar-backed one replaces it.
                appCompatDelegate.p = null;

                if (oldActionBar != null) {
                    oldActionBar.B();
                }

                appCompatDelegate.o = null;
                Object titleHost = appCompatDelegate.j;
                CharSequence title;

                if (titleHost instanceof Activity) {
                    title = ((Activity) titleHost).getTitle();
                } else {
                    title = appCompatDelegate.q;
                }

                E_2 toolbarActionBar = new E_2(toolbar, title, appCompatDelegate.m);
                appCompatDelegate.o = toolbarActionBar;
                appCompatDelegate.m.b = toolbarActionBar.d;

                toolbar.setBackInvokedCallbackEnabled(true);

                appCompatDelegate.c();
            }

            // Runs for every toolbar found, even when the host check above fails.
            CommonUtils.installInsetsListener(toolbar);
        }

        if (host.s() != null) {
            host.s().K(this.config.isAnimated());
        }

        if (toolbar != null) {
            View.OnClickListener clickListener = this.navigationClickListener;

            // The listeners cover the whole toolbar. A null listener leaves any existing one in
            // place.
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
