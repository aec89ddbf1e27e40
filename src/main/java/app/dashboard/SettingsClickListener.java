/*
 * A click listener for two dialogs, chosen by mode. Mode 0 opens the system UI tuner; any other
 * mode exports the manifest held by a ManifestViewerActivity. For modes other than 0, the context
 * given to the constructor must be a ManifestViewerActivity, or the cast fails.
 */
package app.dashboard;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.D_2;

import app.manifest2.ManifestViewerActivity;
import app.permission.PermissionUtils;
import app.ui.listeners.NoOpClickListener;
import app.util2.AccessHelper;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Context context;

    /**
     * Tries the TunerActivity component first, then the DemoMode component. A dialog from string
     * resources appears only when both launches report failure. Its message differs below API
     * level N.
     */
    private void openSystemTuner(Context ctx) {
        AccessHelper.onOpenTuner(ctx);
        boolean lower = AndroidUtils.isSdkBelow(Build.VERSION_CODES.N);

        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.android.systemui",
                "com.android.systemui.tuner.TunerActivity");
        intent.setComponent(cn);
        if (!app.util3.ActivityLauncher.getInstance().launchActivity(ctx, intent,
                false, true, true)) {
            Intent intenttest = new Intent();
            ComponentName cntest = new ComponentName("com.android.systemui",
                    "com.android.systemui.DemoMode");
            intenttest.setComponent(cntest);
            if (!app.util3.ActivityLauncher.getInstance().launchActivity(ctx, intenttest,
                    false, true, true)) {
                if (lower) {
                    NoOpClickListener manualClick = new NoOpClickListener(4);
                    D_2.showAlertDialog(ctx, null, ctx.getString(2131887042),
                            ctx.getString(2131886205), manualClick,
                            ctx.getString(2131886203), null);
                } else {
                    NoOpClickListener manualClick = new NoOpClickListener(4);
                    D_2.showAlertDialog(ctx, null, ctx.getString(2131887043),
                            ctx.getString(2131886205), manualClick,
                            ctx.getString(2131886203), null);
                }
            }
        }

        // The count is raised on every call, whether or not a launch succeeded. The toast shows
        // while the stored count is at most 10, which means the first eleven calls.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("TrineaAndroidCommon", Context.MODE_PRIVATE);
        int tunerCount = sharedPreferences.getInt("open_tuner_count", 0);
        AndroidUtils.putIntPreference(tunerCount + 1, ctx, "open_tuner_count");
        if (tunerCount <= 10) {
            ToastUtils.showLongRes(ctx, 2131887046);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                openSystemTuner(this.context);
                return;
            default:
                ManifestViewerActivity activity = (ManifestViewerActivity) this.context;
                boolean detailMode = false;
                // Item 0 selects detail mode; any other index leaves detailMode false.
                if (which == 0) {
                    detailMode = true;
                }

                // Without a loaded manifest, nothing is exported and a toast is shown.
                if (activity.getManifest() == null) {
                    ToastUtils.showShortRes(activity.activity, 2131886923);
                    return;
                }

                // Before Android 11, storage permission is requested instead of exporting now. The
                // request code is 200 for detail mode and 201 otherwise.
                if (!AndroidUtils.isAndroid11OrLater()) {
                    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    PermissionUtils.requestPermissions(activity, perms, detailMode ? 200 : 201);
                    return;
                }

                activity.exportManifest(detailMode);
                return;
        }
    }

    public SettingsClickListener(Context ctx, int mode) {
        this.mode = mode;
        this.context = ctx;
    }
}
