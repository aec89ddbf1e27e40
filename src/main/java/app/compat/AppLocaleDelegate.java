package app.compat;

import android.app.Activity;
import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

/**
 * Applies the app language. From API 33 the system keeps per-app locales; below it the stored
 * "app_language" preference is applied when the activity is recreated (AppUtils.wrapContextWithLocale).
 */
public abstract class AppLocaleDelegate {
    public static void setAppLocales(Activity activity, LocaleListCompat locales) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.getSystemService(LocaleManager.class).setApplicationLocales((LocaleList) locales.unwrap());
        } else {
            activity.recreate();
        }
    }
}
