/*
 * Sets up a pull page for APK files. Its three ad-unit ids come from AccessHelper, its source is
 * an "apk" folder under the storage display path, and its rows are ItemBinder instances. Once
 * storage is permitted, the cached DrawableHolder decides the next step. An excluded app reports a
 * fetch failure, a non-empty remote URL starts a background TaskDispatcher, and otherwise an
 * app-not-found toast is shown.
 */
package app.adskip;

import app.R;

import adapter.ItemCheckedHolder;

import app.ui.ComponentActivity;

import export.BaseActivity;

import app.util2.AccessHelper;

import android.text.TextUtils;

import androidx.fragment.app.AppHelpers;

import app.automation.accessibility.TaskDispatcher;

import app.common.utils.AppUtils;

import app.tips.DrawableHolder;

import app.ui.binder.ItemBinder;

import app.util3.SignatureUtils;

import app.util3.ToastUtils;

import java.io.File;

/**
 * Pull page for APK files. Its three ad-unit ids come from AccessHelper.
 */
public class ApkPullTask extends BaseActivity {

    @Override
    public final String getCategory() {
        return AccessHelper.getPrimaryUnitId(self);
    }

    @Override
    public final String getScreenName() {
        return AccessHelper.getSecondaryUnitId(self);
    }

    @Override
    public final String getTipText() {
        return AccessHelper.getTertiaryUnitId(self);
    }

    @Override
    public final String getSource() {
        // The result is the storage display path, then the platform separator, then "apk".
        return AppUtils.getStorageDisplayPath(self) + File.separator + "apk";
    }

    @Override
    public final ItemCheckedHolder createAdapterItem(ComponentActivity componentActivity, boolean standalone) {
        // Each call builds a new binder and also stores it in loadingController, replacing any
        // earlier reference.
        loadingController = new ItemBinder(componentActivity, standalone, activityHelper, 0);
        return loadingController;
    }

    @Override
    public final String getScreenTitle() {
        return "apk";
    }

    @Override
    public final void onStoragePermitted() {
        DrawableHolder cachedAppInfo = this.accountInfo;
        // An excluded app goes to onReload, which only shows the fetch-failed toast and then
        // stops.
        if (cachedAppInfo != null && SignatureUtils.isExcludedApp(self, cachedAppInfo.cacheKey)) {
            onReload();
            return;
        }

        showErrorState();
        DrawableHolder appInfo = this.accountInfo;
        if (appInfo != null) {
            String link = appInfo.remoteUrl;
            // A non-empty remote URL hands the work to TaskDispatcher on the shared executor, and
            // the return skips the not-found toast below.
            if (!TextUtils.isEmpty(link)) {
                AppHelpers.getExecutor().execute(new TaskDispatcher(this, 1, link));
                return;
            }
        }

        hideErrorState();
        hideErrorState();
        ToastUtils.showShortRes(self, R.string.error_app_not_found);
    }

    @Override
    public final void onReload() {
        ToastUtils.showShortRes(self, R.string.fetch_app_failed);
    }
}
