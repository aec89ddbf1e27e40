/*
 * Variant of BaseActivity's list titled so. Its rows come from ItemBinder mode 2, and its source
 * is shown under the storage display path. Instead of asking for storage permission, it opens
 * DevToolsActivity for the selected entry's cacheKey, passed as package_name. onStoragePermitted
 * does nothing, and onReload only shows a toast.
 */
package app.list;

import android.content.Intent;

import app.devtools.DevToolsActivity;

import export.BaseActivity;

import app.ui.ComponentActivity;
import app.ui.binder.ItemBinder;

import app.common.utils.AppUtils;

import adapter.ItemCheckedHolder;

import app.util2.AccessHelper;

import app.util3.ActivityLauncher;
import app.util3.ToastUtils;

import java.io.File;

public class SoListFragment extends BaseActivity {
    public SoListFragment() {
        super();
    }

    @Override
    public final String getCategory() {
        return AccessHelper.getPrimaryUnitId(this.self);
    }

    @Override
    public final ItemCheckedHolder createAdapterItem(ComponentActivity activity, boolean compactMode) {
        // The binder is also stored in loadingController for the base class; ApkListFragment
        // passes mode 1.
        return this.loadingController = new ItemBinder(activity, compactMode, this.activityHelper, 2);
    }

    @Override
    public final String getScreenName() {
        return AccessHelper.getSecondaryUnitId(this.self);
    }

    @Override
    public final String getTipText() {
        return AccessHelper.getTertiaryUnitId(this.self);
    }

    @Override
    public final String getScreenTitle() {
        return "so";
    }

    @Override
    public final String getSource() {
        return AppUtils.getStorageDisplayPath(this.self) + File.separator + "so";
    }

    @Override
    public final void requestStoragePermission() {
        // Requires accountInfo to be set, since its cacheKey is read without a null check.
        ActivityLauncher.getInstance().tryStartActivity(this, new Intent(this, DevToolsActivity.class).putExtra("package_name", this.accountInfo.cacheKey));
    }

    @Override
    public final void onStoragePermitted() {
    }

    @Override
    public final void onReload() {
        ToastUtils.showShortRes(this.self, 2131886972);
    }
}
