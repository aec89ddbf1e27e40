/*
 * Handles the two buttons of an accessibility prompt for a tool card. The constructor's argument
 * order picks the mode. (Activity, MenuItem2) gives mode 0, which records the pending tool and
 * opens accessibility settings. (MenuItem2, Activity) gives mode 1, which handles the cancel.
 */
package app.dashboard;

import android.app.Activity;
import android.content.DialogInterface;

import app.billing.MainActivity;
import app.menu.MenuItem2;
import app.proxy.ClassTranslator;
import app.util3.AccessibilityUtils;
import app.util3.AndroidUtils;
import app.util3.ToastUtils;

public final class ToolClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MenuItem2 tool;
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                final Activity ctx = this.activity;
                // On MainActivity the tool title is kept as the pending operation. A null title
                // clears it without setting accessibilityPending.
                if (ctx instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) ctx;
                    String cardTitle = this.tool.title;
                    if (cardTitle == null) {
                        mainActivity.pendingOp = null;
                    } else {
                        mainActivity.pendingOp = cardTitle;
                        mainActivity.accessibilityPending = true;
                    }
                }

                String title = this.tool.title;
                ClassTranslator.logContentSelected(ctx, title, "success_accessibility_positive");
                // If accessibility settings cannot be opened, the card is opened through
                // CardRegistry instead.
                if (!AccessibilityUtils.openAccessibilitySettings(ctx)) {
                    ToastUtils.showAutoRes(ctx, 2131886847);
                    CardRegistry.openAccessibilityCard(tool, ctx);
                }
                return;
            }
            default:
                // A tool with hasCallback takes one back from "success_total_count".
                if (this.tool.hasCallback) {
                    AndroidUtils.putIntPreference(AndroidUtils.getPreferenceInt(0, this.activity, "success_total_count") - 1, this.activity, "success_total_count");
                }

                ToastUtils.showShortRes(this.activity, 2131886380);
                String title = this.tool.title;
                ClassTranslator.logContentSelected(this.activity, title, "fail_accessibility_cancel");
                return;
        }
    }

    public ToolClickListener(Activity activity, MenuItem2 cfg) {
        this.mode = 0;
        this.activity = activity;
        this.tool = cfg;
    }

    public ToolClickListener(MenuItem2 cfg, Activity activity) {
        this.mode = 1;
        this.tool = cfg;
        this.activity = activity;
    }
}
