/*
 * Base for the app's activities: onCreate builds a ToolbarDelegate that holds the per-activity
 * state, and every setContentView overload then asks that delegate to install the toolbar.
 * registerPermissionCallbacks stores permission callbacks in the delegate by request code, and
 * onRequestPermissionsResult delivers them once. onActivityResult uses up the ClickRequest entries
 * in the delegate's activityResultCallbacks. The isAnimated and isTransitionEnabled hooks gate the
 * enter and exit transitions and the home-as-up button. Because the delegate is made in onCreate,
 * super.onCreate must run before setContentView or any result handling.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import app.R;
import app.accessibility.ClickRequest;
import app.accessibility.OverlayPermissionListener;
import app.dispatch.BackgroundTask;
import app.host.ResultHost;
import app.permission.PermissionCallback;
import app.permission.PermissionHost;
import app.ui.listeners.MultiActionClickListener;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.ClickThrottle;
import app.util3.CommonUtils;
import app.util3.ToastUtils;
import app.widget.FloatingWindowActivity;

public abstract class BaseActivity extends AppCompatActivity implements ResultHost, PermissionHost {
    /**
     * Created in onCreate and null before that, so members that read it must not run earlier.
     */
    public ToolbarDelegate delegate;
    /**
     * Throttle that subclasses such as WebViewActivity check before handling menu actions; it is
     * created at the end of onCreate.
     */
    public ClickThrottle helper;

    /**
     * Applies the "dark_mode" choice: "dark", "light", anything else follows the system.
     */
    public static void applyNightMode(String mode) {
        // Matching is exact and case-sensitive, so "Dark" or null follows the system.
        AppCompatDelegate.setDefaultNightMode("dark".equals(mode) ? AppCompatDelegate.MODE_NIGHT_YES
                : "light".equals(mode) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Override
    public final boolean isDestroyed() {
        // Before API 17 the platform method is unavailable, so the flag that onCreate clears and
        // onDestroy sets answers instead.
        if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            return super.isDestroyed();
        }
        return delegate.destroyed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the pending ClickRequest stored under this request code; codes with no entry
        // get only the superclass call above.
        ClickRequest request = (ClickRequest) delegate.activityResultCallbacks.get(requestCode);

        if (request != null) {
            // Dispatches on the request's own requestCode field, not on the activity request code;
            // kinds 0 to 3 each post a BackgroundTask of a different type after 1000 ms, carrying
            // the whole request.
            switch(request.requestCode) {
                case 0:
                    // Kind 0 first dismisses the owner's tips handle if it is shown or queued.
                    OverlayPermissionListener overlayListener = (OverlayPermissionListener)request.listener;
                    FloatingWindowActivity owner = overlayListener.owner;

                    if (owner.tipsHandle != null && owner.tipsHandle.isShownOrQueued()) {
                        owner.tipsHandle.dismiss();
                    }

                    (new Handler()).postDelayed(new BackgroundTask(1, request), 1000L);
                    break;
                case 1:
                    (new Handler()).postDelayed(new BackgroundTask(10, request), 1000L);
                    break;
                case 2:
                    (new Handler()).postDelayed(new BackgroundTask(11, request), 1000L);
                    break;
                case 3:
                    (new Handler()).postDelayed(new BackgroundTask(16, request), 1000L);
                    break;
                default:
                    // Any other kind expects a MultiActionClickListener whose target is an
                    // Activity and whose payload is an Intent; the intent is launched only if the
                    // app may now request package installs, and a toast is shown otherwise.
                    MultiActionClickListener clickListener = (MultiActionClickListener)request.listener;
                    Activity target = (Activity) clickListener.target;

                    if (target.getPackageManager().canRequestPackageInstalls()) {
                        ActivityLauncher launcher = ActivityLauncher.getInstance();
                        launcher.tryStartActivity(target, (Intent) clickListener.payload);
                    } else {
                        ToastUtils.showAutoRes(target, 2131886380);
                    }
            }

            // Each entry is used once: removing it after dispatch means a later result for the
            // same code is ignored.
            delegate.activityResultCallbacks.remove(requestCode);
        }
    }

    @Override
    public boolean isTransitionEnabled() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The exit animation needs both hooks to return true, while the up button in
        // onOptionsItemSelected checks only isTransitionEnabled.
        if (delegate.config.isAnimated() && delegate.config.isTransitionEnabled()) {
            delegate.activity.overridePendingTransition(R.anim.anim_002e, R.anim.anim_002f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate and its two callback tables must exist before setContentView, which calls
        // applyToolbar, and before any permission or activity result arrives.
        delegate = new ToolbarDelegate();
        delegate.permissionCallbacks = new SparseArray<>();
        delegate.activityResultCallbacks = new SparseArray<>();
        delegate.activity = this;
        // activity and config are the same object; config is read for the isAnimated and
        // isTransitionEnabled hooks.
        delegate.config = this;
        delegate.destroyed = false;

        if (isAnimated() && isTransitionEnabled()) {
            overridePendingTransition(R.anim.anim_002c, R.anim.anim_002d);
        }

        // The values returned here are the listeners applyToolbar attaches; both hooks return null
        // by default, so no listener is set.
        delegate.navigationClickListener = getNavigationClickListener();
        delegate.navigationLongClickListener = getNavigationLongClickListener();
        helper = new ClickThrottle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read by isDestroyed on API levels below 17.
        delegate.destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ToolbarDelegate toolbarDelegate = delegate;
        boolean handled;

        Activity activity = toolbarDelegate.activity;

        // The up button finishes the activity directly instead of going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();

            if (toolbarDelegate.config.isTransitionEnabled()) {
                activity.overridePendingTransition(R.anim.anim_002e, R.anim.anim_002f);
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Callbacks registered for this request code, keyed by permission name; if there are none,
        // the superclass handles the result.
        Map callbacksByPermission = (Map) delegate.permissionCallbacks.get(requestCode);

        if (CommonUtils.isMapEmpty(callbacksByPermission)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            Set entries = callbacksByPermission.entrySet();
            Iterator entryIterator = entries.iterator();

            // For each registered permission, finds its position in the returned arrays and
            // reports the grant result at that same index to every callback in its list. A
            // permission that was registered but is absent from the result gets no call, and
            // returned permissions with no registration are skipped.
            while(entryIterator.hasNext()) {
                Entry entry = (Entry)entryIterator.next();
                int index = 0;

                while(true) {
                    if (index >= permissions.length) {
                        break;
                    }

                    if (!TextUtils.isEmpty(permissions[index]) && permissions[index].equals(entry.getKey())) {
                        List callbacks = (List) callbacksByPermission.get(permissions[index]);

                        if (!AndroidUtils.isEmpty(callbacks)) {
                            Iterator callbackIterator = callbacks.iterator();

                            while(callbackIterator.hasNext()) {
                                PermissionCallback callback = (PermissionCallback)callbackIterator.next();

                                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                    callback.onGranted(permissions[index]);
                                } else {
                                    callback.onDenied(permissions[index]);
                                }
                            }
                        }
                        break;
                    }

                    ++index;
                }
            }

            // Clearing the map makes the callbacks one-shot; the emptied map stays in the
            // SparseArray and the next registration for this code reuses it.
            callbacksByPermission.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pairs permissions[i] with callbacks[i], so callbacks must be at least as long as
     * permissions. Lists are appended to, not replaced: registering [A, B] with [c1, c2] and then
     * [A] with [c3] under one code leaves A mapped to [c1, c3] and B to [c2].
     */
    public final void registerPermissionCallbacks(int requestCode, String[] permissions, PermissionCallback[] callbacks) {
        ToolbarDelegate toolbarDelegate = delegate;

        // Locks on the delegate so that two concurrent registrations do not each create a map for
        // the same code.
        synchronized(toolbarDelegate) {
            Map callbacksByPermission = (Map) toolbarDelegate.permissionCallbacks.get(requestCode);

            if (callbacksByPermission == null) {
                callbacksByPermission = new HashMap();
                toolbarDelegate.permissionCallbacks.put(requestCode, callbacksByPermission);
            }

            for(int index = 0; index < permissions.length; ++index) {
                List permissionCallbacks = (List) callbacksByPermission.get(permissions[index]);

                if (permissionCallbacks == null) {
                    permissionCallbacks = new ArrayList();
                    callbacksByPermission.put(permissions[index], permissionCallbacks);
                }

                permissionCallbacks.add(callbacks[index]);
            }
        }

    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload reinstalls the toolbar from the newly set layout.
        delegate.applyToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.applyToolbar();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.applyToolbar();
    }

    /**
     * Hook for a click listener that ToolbarDelegate.applyToolbar attaches to the whole toolbar
     * view; null means none.
     */
    public View.OnClickListener getNavigationClickListener() {
        return null;
    }

    public View.OnLongClickListener getNavigationLongClickListener() {
        return null;
    }
}
