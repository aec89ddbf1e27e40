package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util3.ActivityLauncher;

/**
 * App helpers: the shared background executor and opening the messenger app.
 */
public final class AppHelpers {
    public static ExecutorService executor;

    /** The shared background executor, created on first use. */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /** Opens the messenger app; true when it was launched. */
    public static boolean launchWeChat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        return intent != null && ActivityLauncher.getInstance().launchActivity(context, intent, false, false, true);
    }

    /** Opens the messenger app, where the official account is found. */
    public static void openWeChat(Activity activity) {
        launchWeChat(activity);
    }
}
