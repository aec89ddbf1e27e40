/*
 * Base for screens that load an asset, lock their controls while busy and ask for storage access.
 * Setup in readIntentExtras and a local broadcast receiver, registered and unregistered under the
 * same check, surround the screen's life. showErrorState and hideErrorState switch the controls
 * between a dimmed, disabled state and normal use. showSnackbar first restores the controls and
 * then offers an action tied to a string. Subclasses supply the title, source label, reload step
 * and what happens once storage may be written.
 */
package export;

import androidx.core.content.ContextCompat;

import app.automation.accessibility.DispatchHandler;

import app.billing.MultiActionReceiver;

import base.HostActivity;

import adapter.ItemCheckedHolder;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import app.detail2.AppDetailAltActivity;
import app.list.SoListFragment;
import app.devtools.StateHolder;

import app.tips.DrawableHolder;

import java.text.SimpleDateFormat;

import app.permission.PermissionUtils;

import app.util3.ActionCallback;
import app.util3.AndroidUtils;

import app.ui.binder.ItemBinder;

import config.ConfigHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.accessibility.ActionClickListener;

import app.util2.JsonBundleHelpers;

import app.work.util.WorkUtils;

import helper.ClickListener;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends HostActivity implements ActionCallback {
    /**
     * Produces 17 digits running from year down to milliseconds, with no separators.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public DispatchHandler activityHelper;
    public MultiActionReceiver foregroundReceiver;
    public DrawableHolder accountInfo;
    public ItemBinder loadingController;
    /**
     * Optional suffix for the asset name in the snackbar message; blank or null means the name
     * stands alone.
     */
    public String extraText;
    public ConfigHolder config;

    public abstract String getScreenTitle();

    public abstract String getSource();

    /**
     * Called once writing to storage is allowed, either right away on Android 11 and later or
     * after the user grants the permission.
     */
    public abstract void onStoragePermitted();

    public abstract void onReload();

    @Override
    public final void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        this.config = WorkUtils.readTimeStamp(getIntent());
        this.activityHelper = new DispatchHandler(this, 2);
        this.recentKey = StateHolder.class.getName();
        this.pageClass = AppDetailAltActivity.class;
        this.adHelper = new ClickListener(9, this);
        this.useHeaderAdapter = false;
    }

    @Override
    public final void registerForegroundReceiver() {
        super.registerForegroundReceiver();
        // SoListFragment instances get no receiver; onDestroy skips them with the same check.
        if (!(this instanceof SoListFragment)) {
            foregroundReceiver = new MultiActionReceiver(4, this);
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            manager.registerReceiver(foregroundReceiver, new IntentFilter("c.t.d.p.sf"));
        }
    }

    public void showErrorState() {
        // Marks the screen busy before the controls are locked; hideErrorState clears the flag
        // only after everything is restored.
        this.busy = true;
        // A pending snackbar is dismissed and dropped so its action can't run while the controls
        // are locked.
        Snackbar cancelable = this.snackbar;
        if (cancelable != null) {
            cancelable.dismiss();
            this.snackbar = null;
        }
        ItemCheckedHolder drawableHolder = this.loadingController;
        if (drawableHolder != null) {
            drawableHolder.enabled = false;
        }
        // The overlay and progress view are shown, and the button and content are dimmed to 10
        // percent opacity and disabled; hideErrorState undoes each step except the status text.
        this.overlayView.setVisibility(View.VISIBLE);
        this.primaryButton.setAlpha(0.1f);
        this.primaryButton.setEnabled(false);
        this.progressView.setVisibility(View.VISIBLE);
        this.statusText.setText(2131886928);
        this.contentView.setAlpha(0.1f);
        this.actionButton.setEnabled(false);
    }

    public void onDataLoaded(Object obj) {
    }

    public final void hideErrorState() {
        ItemCheckedHolder drawableHolder = this.loadingController;
        if (drawableHolder != null) {
            drawableHolder.enabled = true;
        }
        this.overlayView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.primaryButton.setAlpha(1.0f);
        this.primaryButton.setEnabled(true);
        this.contentView.setAlpha(1.0f);
        this.actionButton.setEnabled(true);
        this.busy = false;
    }

    public void onPostLoad() {
    }

    public void onAccountLoaded(DrawableHolder drawableHolder) {
    }

    public void requestStoragePermission() {
        // From Android 11 no runtime request is made and the callback runs at once; earlier
        // versions ask for WRITE_EXTERNAL_STORAGE with request code 202.
        if (AndroidUtils.isAndroid11OrLater()) {
            onStoragePermitted();
        } else {
            PermissionUtils.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 202);
        }
    }

    public void showSnackbar(String str) {
        // Restores the controls first, so the snackbar's action can be used.
        hideErrorState();
        // The message uses the asset name, plus the trimmed extra text when there is any. Example:
        // name "Foo" and extra " v2 " give "Foo v2". The snackbar stays until dismissed, and its
        // action listener carries str.
        this.snackbar = JsonBundleHelpers.makeSnackbarWithResId(findViewById(2131296877), getString(2131886927, TextUtils.isEmpty(this.extraText) ? this.accountInfo.assetName : this.accountInfo.assetName + " " + this.extraText.trim(), getSource()), Snackbar.LENGTH_INDEFINITE, 2131886846, new ActionClickListener(this, 5, str));
    }

    @Override
    public final void onDestroy() {
        // Unregisters only when a receiver was registered, then clears the field so it can't be
        // unregistered twice.
        if (!(this instanceof SoListFragment) && this.foregroundReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.foregroundReceiver);
            this.foregroundReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 202) {
            // Success needs a non-empty result whose first entry is granted and a fresh permission
            // check. An empty result, as from a cancelled request, falls to the denial message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                onStoragePermitted();
            } else {
                PermissionUtils.showStorageDeniedMessage(this);
            }
        }
    }
}
