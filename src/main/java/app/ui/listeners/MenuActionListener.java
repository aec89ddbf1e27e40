/*
 * Handles taps in dialogs opened for UpdateSettingsActivity, choosing the action by kind and
 * ignoring which. Kinds 0 and 1 both store true under "op_shortcuted", and kind 1 also adds a home
 * shortcut for the page open in the owner's web view. Any other kind raises the stored update
 * frequency, applies it through the owner and rebuilds the options menu.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.common.utils.AppUtils;
import app.update3.UpdateSettingsActivity;
import app.util2.JsonBundleHelpers;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.util3.DateFormats;
import app.web.ShareIntentFactory;
import app.web.WebViewActivity;

public final class MenuActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final UpdateSettingsActivity owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                JsonBundleHelpers.setBooleanPref(this.owner.activity, "op_shortcuted", true);
                break;
            }
            case 1: {
                JsonBundleHelpers.setBooleanPref(this.owner.activity, "op_shortcuted", true);
                // The shortcut id is the hash of the current URL. When the hash is empty, the
                // current time is used so the id is still non-empty.
                String hash = CommonUtils.md5(this.owner.webView.getUrl());
                if (TextUtils.isEmpty(hash)) {
                    hash = DateFormats.getCurrentTime();
                }

                AndroidUtils.createShortcut(this.owner.activity, hash, this.owner.getString(2131886818), 2131231065, ShareIntentFactory.buildIntent(this.owner.activity, this.owner.webView.getUrl(), this.owner.webView.getTitle(), this.owner.getString(2131886821), this.owner.getString(2131886819), UpdateSettingsActivity.class));
                break;
            }
            default: {
                WebViewActivity context = this.owner.activity;
                int frequency = 2;
                frequency = JsonBundleHelpers.getIntPref(AndroidUtils.getPreferenceInt(frequency, context, "op_update_freq"), context, "op_update_freq");
                // Step the stored level up to the next one, capped at 4
                frequency = frequency != 1 ? (frequency != 2 ? (frequency != 3 && frequency != 4 ? 2 : 4) : 3) : 2;
                this.owner.setUpdateFrequency(frequency, null);
                // Asks Android to rebuild the owner's options menu after the change.
                this.owner.invalidateOptionsMenu();

                // Logging failures are swallowed, so they cannot interrupt a change that has
                // already been applied.
                try {
                    AppUtils.logActivityItemEvent(this.owner.activity, "op_updatable_total", "op_updatable_low_freq");
                } catch (Exception ignored) {
                }

                return;
            }
        }

    }

    public MenuActionListener(UpdateSettingsActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
