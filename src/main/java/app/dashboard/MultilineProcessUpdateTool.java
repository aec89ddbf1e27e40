/*
 * Opens the multiline-process tool page from the dev-tools config, showing the full URL as the
 * subtitle, and then clears the tool's new marker. The "multiline_process_new" preference is set
 * to false first. The card found through CardRegistry is then marked not new, and
 * ACTION_TOOL_UPDATE is broadcast locally. It returns false and does nothing when the config is
 * null or its URL is empty.
 */
package app.dashboard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.util3.AndroidUtils;
import app.web.ShareIntentFactory;
import config.AppConfig;

public final class MultilineProcessUpdateTool implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.DevToolsConfig dev = configManager.getDevTools();
        if (dev != null && !TextUtils.isEmpty(dev.multilineProcessUrl)) {
            Bundle args = ShareIntentFactory.createArgs(
                dev.multilineProcessUrl, context.getString(2131887017), "", context.getString(2131886819), OpToolHelper.sourceTag);
            args.putBoolean("isSubtitleShowFullUrl", true);
            ShareIntentFactory.startPage((Activity) context, null, args);
            AndroidUtils.putBooleanPreference(context, "multiline_process_new", false);

            MenuItem2 tool = CardRegistry.findCard(context, "multiline_process");
            // When no matching card exists, only the preference changes and no broadcast is sent.
            if (tool != null) {
                tool.isNew = false;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.example.android.lib.ACTION_TOOL_UPDATE"));
            }
            return true;
        }

        return false;
    }
}
