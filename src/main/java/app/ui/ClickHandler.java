/*
 * A click listener that chooses its action by a kind code fixed at construction, casting target
 * and extra to the types that kind expects. Kind 0 opens a package's permission editor from a list
 * item on Xiaomi ROMs. Kind 1 launches an app from a floating window entry. Any other kind runs a
 * wrapped listener and then dismisses its snackbar. If kind and the objects passed in do not
 * match, the cast fails with a ClassCastException at click time.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.tips.DrawableHolder;
import app.util3.ActivityLauncher;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import app.widget.FloatingWindowActivity;

import adapter.ItemCheckedHolder;
import app.entries.AppEntry;

public final class ClickHandler implements View.OnClickListener {

    /**
     * 0 and 1 are the named cases; every other value takes the snackbar path.
     */
    public final int kind;

    public final Object target;

    public final Object extra;

    public ClickHandler(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.target = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ItemCheckedHolder itemCheckedHolder = (ItemCheckedHolder) this.target;
                DrawableHolder holder = (DrawableHolder) this.extra;
                ComponentActivity theActivity = itemCheckedHolder.activity;
                // The holder's cacheKey is used as the package name passed to every target screen.
                String packageName = holder.cacheKey;
                // On other ROMs a kind-0 click does nothing.
                if (RomInfo.isXiaomi()) {
                    try {
                        // Tries two permission-editor screens in turn, falling back to the
                        // app-details settings when both fail to start.
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        theActivity.startActivity(intent);
                    } catch (Exception unused) {
                        try {
                            Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent2.putExtra("extra_pkgname", packageName);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            theActivity.startActivity(intent2);
                        } catch (Exception unused2) {
                            AndroidUtils.openAppDetailsSettings(theActivity, packageName);
                        }
                    }
                }
                break;
            case 1:
                FloatingWindowActivity floatingWindowActivity = (FloatingWindowActivity)this.target;
                String entryPackageName = ((AppEntry) this.extra).packageName;
                // getLaunchIntentForPackage gives null for a package with no launcher activity;
                // that value goes on to the launcher helper as is.
                Intent launchIntentForPackage = floatingWindowActivity.getPackageManager().getLaunchIntentForPackage(entryPackageName);
                ActivityLauncher.getInstance().tryStartActivity(floatingWindowActivity, launchIntentForPackage);
                return;
            default:
                // For this path, target must be the Snackbar and extra the listener to wrap.
                Snackbar snackbar = (Snackbar) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.extra;
                // getClass() throws if snackbar is null, so the wrapped listener never runs
                // without a snackbar to dismiss.
                snackbar.getClass();
                // The wrapped listener runs first, and only then is the snackbar dismissed.
                onClickListener.onClick(v);
                snackbar.dismiss();
                break;
        }
    }
}
