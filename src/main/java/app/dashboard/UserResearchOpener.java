/*
 * Opens the user research page from the dev-tools config through ShareIntentFactory.openWebPage,
 * with the configured title or a string-resource fallback. Unlike the openers built on createArgs,
 * it passes no source tag. It returns false when the config is null or its URL is empty.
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

public final class UserResearchOpener implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.DevToolsConfig dev = configManager.getDevTools();
        if (dev != null && !TextUtils.isEmpty(dev.userResearchUrl)) {
            String title = !TextUtils.isEmpty(dev.userResearchTitle)
                    ? dev.userResearchTitle
                    : context.getString(2131886129);
            ShareIntentFactory.openWebPage((Activity) context, dev.userResearchUrl, title, "",
                    context.getString(2131886819), null);
            return true;
        }

        return false;
    }
}
