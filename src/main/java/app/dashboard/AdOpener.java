/*
 * Opens the alliance ad page in the in-app web view. When the alliance config is null or a field
 * is empty, it falls back to a fixed URL and a string-resource title. It always handles the click.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.web.ShareIntentFactory;
import config.AppConfig;
import app.config.ConfigManager;

public final class AdOpener implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.AdConfig alliance = configManager.getAlliance();
        String url = null;
        String title = null;
        if (alliance != null) {
            url = alliance.adUrl;
            title = alliance.adTitle;
        }

        // The URL is checked apart from the title, so a config with a title but an empty URL keeps
        // its own title and gets the fallback URL.
        if (TextUtils.isEmpty(url)) {
            url = "https://p.devtools.example/";
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(2131887033);
        }

        ShareIntentFactory.openWebPage((Activity) context, url, title, "", context.getString(2131886819), null);
        return true;
    }
}
