package app.list;

import android.content.Intent;

import app.devtools.DevToolsActivity;

import base.BaseActivity;

import binder.AppListBinder;

import app.common.utils.AppUtils;

import itemholder.ItemCheckedHolder;

import listing.ListingActivity;

import text.TextFormat;

import app.util2.AccessHelper;

import app.util3.ActivityLauncher;
import util3.ToastUtils;

import java.io.File;

/**
 * Same list screen as ApkListFragment, but with binder type 2 and the "so" folder.
 */
public class SoListFragment extends BaseActivity {
    public SoListFragment() {
        super();
    }

    @Override
    public final String getPrimaryUnitId() {
        return AccessHelper.getPrimaryUnitId(this.host);
    }

    @Override
    public final ItemCheckedHolder createListHolder(ListingActivity arg2, boolean arg3) {
        return this.loadingController = new AppListBinder(arg2, arg3, this.activityHelper, 2);
    }

    @Override
    public final String getSecondaryUnitId() {
        return AccessHelper.getSecondaryUnitId(this.host);
    }

    @Override
    public final String getTertiaryUnitId() {
        return AccessHelper.getTertiaryUnitId(this.host);
    }

    @Override
    public final String getScreenTitle() {
        return "so";
    }

    @Override
    public final String getSource() {
        // Example: display path "/sdcard/X" gives "/sdcard/X/so".
        return TextFormat.concat(new StringBuilder().append(AppUtils.getStorageDisplayPath(this.host)), File.separator, "so");
    }

    @Override
    public final void requestStoragePermission() {
        // Opens DevToolsActivity for the current package instead of requesting a permission.
        // accountInfo must be set.
        ActivityLauncher.getInstance().tryStartActivity(this, new Intent(this, DevToolsActivity.class).putExtra("package_name", this.accountInfo.cacheKey));
    }

    @Override
    public final void onStoragePermitted() {
    }

    @Override
    public final void onReload() {
        ToastUtils.showShortRes(this.host, 2131886972);
    }
}
