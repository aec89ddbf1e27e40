/*
 * Routes a view click to one of several behaviours picked by the action code, with source and
 * target as the objects that behaviour casts to. The branches toggle the overlay flag, open an
 * app's detail screen with an optional interstitial, show item dialogs, create a shortcut, open a
 * file, post a handler message or broadcast a share request. Each caller must pair the code with
 * source and target of the types its branch casts to, or the cast throws ClassCastException. Any
 * code not matched by cases 0 to 7 falls to the ItemViewHolder2 share branch.
 */
package app.accessibility;

import app.R;

import app.ads.AdActivity;
import app.adskip.ApkPullPage;
import app.billing.DialogClickListener;
import app.bridge.DelegatingBridge;
import helper.ClickListener;
import app.detail2.AppDetailFragment;
import app.detail2.AppShortcutActivity;
import app.detail2.PackageDetailActivity;
import app.dispatch.BackgroundTask;
import app.interop.InteropUtils;
import app.list.AppListBaseFragment;
import app.manifest.TrialInfoHolder;
import app.messaging.HandlerClickListener;
import app.nativelib.ItemDelegate;
import app.nativelib.ItemViewHolder;
import app.nativelib.ItemViewHolder2;
import app.nativelib.ShareFileInfo;
import app.proxy.ClassTranslator;
import app.record.PackageRecord;
import itemholder.TaskHolder;
import app.ui.ComponentActivity;
import app.tips.DrawableHolder;
import app.ui.binder.ItemBinder;
import app.util2.AccessHelper;
import app.util3.ActivityLauncher;
import app.util3.SignatureUtils;
import app.util3.ToastUtils;

import list.AppInfoItem;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.D_2;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; it never changes after construction.
     */
    public final int action;
    public final Object source;
    public final Object target;

    /**
     * Argument order is source, action code, target, unlike the field order.
     */
    public ActionClickListener(Object source, int n, Object target) {
        this.action = n;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(View p1) {
        switch (this.action) {
            case 0:
                // Icon and toast are chosen from the flag before it is flipped at the end, so when
                // running is true the stop icon and stopped message show and running then becomes
                // false.
                ImageView img = (ImageView) this.target;
                int cur = R.drawable.ic_start_overlay;
                if (OverlayService.running)
                    img.setImageResource(R.drawable.ic_stop_overlay);
                else
                    img.setImageResource(cur);

                int msg = R.string.accessibility_overlay_started;
                if (OverlayService.running)
                    msg = R.string.accessibility_overlay_stopped;
                // instance is set in OverlayService.onCreate, so the service passed as source must
                // already have been created.
                ToastUtils.showShortRes(((OverlayService) this.source).instance, msg);
                // Only the shared static flag flips here; this branch does not start or stop a
                // service.
                OverlayService.running = !OverlayService.running;
                break;
            case 1: {
                TaskHolder task = (TaskHolder) this.source;
                ClickListener clickListener = task.click;
                // Without a click helper the ad step is skipped, but the detail screen still opens
                // below.
                if (clickListener != null) {
                    boolean showAd = false;
                    // The count is raised before the check, so the first tap passes 1 to
                    // hasAccess.
                    int taps = task.clickCount + 1;
                    task.clickCount = taps;
                    // Kinds 0, 16 and 9 are their own host types. Every other kind is cast to
                    // AppListBaseFragment.
                    switch (clickListener.kind) {
                        case 0:
                            ApkPullPage installActivity = (ApkPullPage) clickListener.target;
                            showAd = AccessHelper.hasAccess(installActivity, taps);
                            break;
                        case 16:
                            AppDetailFragment extractFragment = (AppDetailFragment) clickListener.target;
                            showAd = AccessHelper.hasAccess(extractFragment, taps);
                            break;
                        case 9:
                            export.BaseActivity searchActivity = (export.BaseActivity) clickListener.target;
                            showAd = AccessHelper.hasAccess(searchActivity, taps);
                            break;
                        default:
                            AppListBaseFragment listFragment = (AppListBaseFragment) clickListener.target;
                            showAd = AccessHelper.hasAccess(listFragment, taps);
                    }
                    // The interstitial needs both a passing access check and full-screen ads
                    // enabled for the list screen.
                    if (showAd) {
                        AdActivity ac = task.ad;
                        if (((ComponentActivity) ac).showFullAd) {
                            ac.showInterstitial();
                        }
                    }
                }
                // Runs whether or not an ad was shown; package_name comes from the target holder's
                // cacheKey.
                Intent intent = new Intent(task.context, task.targetClass)
                        .putExtra("package_name", ((DrawableHolder) this.target).cacheKey)
                        .putExtra("show_ad_banner", task.showAdBanner);
                ActivityLauncher.getInstance().tryStartActivity(task.context, intent);
                break;
            }
            case 2: {
                Context context;
                // target must be a Context; the chosen item goes to DialogClickListener with code
                // 1 and this listener, which gives it access to source and target.
                AlertDialog.Builder builder = new AlertDialog.Builder(context = (Context) this.target);
                String name = ((AppInfoItem) this.source).componentInfo.name;
                builder.setTitle(name);
                builder.setItems(2130903045, new DialogClickListener(1, this));
                AlertDialog alertDialog = builder.create();
                D_2.showDialog(context, alertDialog);
                break;
            }
            case 3:
                ItemBinder adapter = (ItemBinder) this.source;
                // A disabled binder ignores the click entirely.
                if (adapter.enabled) {
                    DrawableHolder ht = (DrawableHolder) this.target;
                    String packageName = ht.cacheKey;
                    PackageRecord record = null;
                    // An empty package name skips the lookup and leaves record null.
                    if (!TextUtils.isEmpty(packageName)) {
                        String[] selectionArgs = {packageName};
                        // The query runs under the DelegatingBridge class lock, so it is
                        // serialized with other code holding that lock; only the first row of
                        // table d matching the package is read, and the cursor is closed.
                        synchronized (DelegatingBridge.class) {
                            Cursor cursor = ((SQLiteDatabase) DelegatingBridge.getInstance(adapter.activity).delegate)
                                    .query("d", null, "pn=?", selectionArgs, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    record = ClassTranslator.readPackageStats(cursor);
                                }
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                    // is_stale ends true only when a record exists and its hits equal the
                    // holder's: stored 5 against held 5 gives true, stored 4 against held 5 gives
                    // false.
                    boolean is_stale = true;
                    if (record == null || ht.hits != record.hits)
                        is_stale = false;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity);
                    dialog.setTitle(ht.assetName);
                    Drawable drawable = ht.loadDrawable(adapter.activity, true);
                    dialog.setIcon(drawable);
                    int buttonText = 2130903040;
                    // In that case the other item array is used, and the stored source path is
                    // copied onto the holder before the dialog shows.
                    if (is_stale) {
                        buttonText = 2130903041;
                        ht.sourcePath = record.sourcePath;
                    }
                    // is_stale is passed on so the selected item is handled for the same case.
                    dialog.setItems(buttonText, new HandlerClickListener(this, 0, is_stale));
                    AlertDialog alertDialog = dialog.create();
                    D_2.showDialog(adapter.activity, alertDialog);
                }
                break;
            case 4:
                TrialInfoHolder holder = (TrialInfoHolder) this.source;
                DrawableHolder ht = (DrawableHolder) this.target;
                // Excluded packages get a failure toast and no shortcut is launched.
                if (SignatureUtils.isExcludedApp(holder.context, ht.cacheKey)) {
                    ToastUtils.showShortRes(holder.context, R.string.age_settings_save_failed);
                } else {
                    Context context = holder.context;
                    Intent shortcutIntent = new Intent(holder.context, AppShortcutActivity.class)
                            .putExtra("PACKAGE_NAME", ht.cacheKey)
                            .putExtra("APP_NAME", ht.assetName);

                    // For a trial, the trial object travels as the ts extra and the last launch
                    // flag is false; otherwise no extra is added and the flag is true.
                    if (holder.trial.isTrial()) {
                        shortcutIntent.putExtra("ts", holder.trial);
                    }
                    boolean trial_shortcut_allowed = !holder.trial.isTrial();
                    ActivityLauncher.getInstance().launchActivity(context, shortcutIntent, true, false, trial_shortcut_allowed);
                }
                break;
            case 5:
                export.BaseActivity baseActivity = (export.BaseActivity) this.source;
                // target is the file path string; a false return from openFile shows the not-found
                // toast.
                if (!InteropUtils.openFile(baseActivity, (String) this.target, true)) {
                    ToastUtils.showShortRes(baseActivity, R.string.file_not_found);
                }
                break;
            case 6:
                ItemBinder binder = (ItemBinder) this.source;
                if (binder.enabled) {
                    Handler handler = binder.handler;
                    // Sends message code 1 with target as its object; a disabled binder drops the
                    // click.
                    Message post = handler.obtainMessage(1, this.target);
                    handler.sendMessage(post);
                }
                break;
            case 7:
                ItemViewHolder item = (ItemViewHolder) this.source;
                // The icon is disabled before the broadcast, so taps during the following second
                // cannot resend; the broadcast action is the delegate's sourceKey, with fp and fn
                // carrying the file info and title.
                item.iconView.setEnabled(false);
                ItemDelegate holder2 = item.binder;
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(holder2.context);
                Intent intent2 = new Intent(holder2.sourceKey);
                ShareFileInfo info = (ShareFileInfo) this.target;
                manager.sendBroadcast(intent2.putExtra("fp", info.info).putExtra("fn", info.title));
                // BackgroundTask code 14 runs with this listener on the UI thread 1000 ms later.
                item.iconView.postDelayed(new BackgroundTask(14, this), 1000L);
                break;
            default:
                // Same steps as case 7, but for ItemViewHolder2, whose delegate is its adapter
                // field, and with BackgroundTask code 15.
                ItemViewHolder2 holder3 = (ItemViewHolder2) this.source;
                holder3.iconView.setEnabled(false);
                ItemDelegate delegate = holder3.adapter;
                LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(delegate.context);
                Intent intent3 = new Intent(delegate.sourceKey);
                ShareFileInfo info2 = (ShareFileInfo) this.target;
                mgr.sendBroadcast(intent3.putExtra("fp", info2.info).putExtra("fn", info2.title));
                holder3.iconView.postDelayed(new BackgroundTask(15, this), 1000L);
        }
    }

    /**
     * Builds an action 2 listener with the item as source and the activity as target, matching the
     * casts in case 2.
     */
    public ActionClickListener(PackageDetailActivity packageDetailActivity, AppInfoItem appInfoItem) {
        this.action = 2;
        this.source = appInfoItem;
        this.target = packageDetailActivity;
    }
}
