/*
 * Opens the alliance jobs page through ShareIntentFactory.startPage, tagged with
 * OpToolHelper.sourceTag. When the alliance config is null or a field is empty, the URL falls back
 * to a fixed address and the title to a string resource. So the click always opens a page and
 * returns true.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.web.ShareIntentFactory;
import config.AppConfig;
import app.config.ConfigManager;

public final class JobsOpener implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.AdConfig alliance = configManager.getAlliance();
        String url = null;
        String title = null;
        if (alliance != null) {
            url = alliance.jobsUrl;
            title = alliance.jobsTitle;
        }

        if (TextUtils.isEmpty(url)) {
            url = "https://j.devtools.example/";
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(2131887034);
        }

        Bundle args = ShareIntentFactory.createArgs(url, title, "", context.getString(2131886819), OpToolHelper.sourceTag);
        ShareIntentFactory.startPage((Activity) context, null, args);
        return true;
    }
}
