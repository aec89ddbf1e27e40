/*
 * Opens the FAQ page from the dev-tools config in the in-app page, tagged with
 * OpToolHelper.sourceTag. It uses the configured title or a string-resource fallback. It returns
 * false without opening anything when the dev-tools config is null or its FAQ URL is empty.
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

public final class FaqOpener implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.DevToolsConfig dev = configManager.getDevTools();
        if (dev != null && !TextUtils.isEmpty(dev.faqUrl)) {
            String title = !TextUtils.isEmpty(dev.faqTitle)
                    ? dev.faqTitle
                    : context.getString(2131886118);
            Bundle args = ShareIntentFactory.createArgs(
                    dev.faqUrl, title, "", context.getString(2131886819), OpToolHelper.sourceTag);
            ShareIntentFactory.startPage((Activity) context, null, args);
            return true;
        }

        return false;
    }
}
