/*
 * Shows the dialog from DialogProvider(0) when the alliance config sets isShowWeChat. It passes
 * icon, title, description and account id in a Bundle. It returns false otherwise.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog.DialogProvider;
import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.misc.DialogLauncher;
import config.AppConfig;
import app.config.ConfigManager;

public final class WeChatOpener implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.AdConfig alliance = configManager.getAlliance();
        if (alliance != null && alliance.isShowWeChat) {
            Bundle args = new Bundle();
            args.putInt("icon", 2131689473);
            args.putString("title", alliance.weChatTitle);
            args.putString("desc", alliance.weChatDesc);
            args.putString("wechat_id", alliance.weChatId);
            // Exactly one image key is set: "image_url" when weChatImageUrl is not empty,
            // otherwise the bundled "image" resource.
            if (!TextUtils.isEmpty(alliance.weChatImageUrl)) {
                args.putString("image_url", alliance.weChatImageUrl);
            } else {
                args.putInt("image", 2131231097);
            }

            DialogLauncher.showDialog((Activity) context, new DialogProvider(0), args, false);
            return true;
        }

        return false;
    }
}
