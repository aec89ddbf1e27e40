package app.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.work.D_2;

import app.config.ConfigManager;
import app.detail.Logger2;
import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import config.AppConfig;

/**
 * Shows the new-second dialog when the alliance config enables it, and the upgrade dialog
 * otherwise. Returns true either way.
 */
public final class NewSecondDialogTool implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.AdConfig alliance = configManager.getAlliance();
        if (alliance != null && alliance.isShowNewSecond) {
            String con = context.getString(2131886782);
            // On unsupported ROMs an extra notice is prepended to the message.
            if (!RomInfo.isRomSupported()) {
                con = context.getString(2131886798) + con;
            }

            e2.l_2 builder = new e2.l_2(context, 2131951978);
            h.d_2 params = (h.d_2) builder.c;
            builder.D(2131887086);
            params.f = con;
            // Buttons get null listeners here. Their handlers are attached by DialogShowListener
            // once the dialog shows.
            builder.C(2131886478, null);
            builder.A(2131886854, null);
            builder.B(2131886203, null);
            params.m = true;
            EmptyDismissListener dismissListener = new EmptyDismissListener();
            params.n = dismissListener;
            int[] sizes = AndroidUtils.getScreenSizePx(context);
            // The image layout is added only when width is less than height. An inflate failure is
            // logged, and the dialog shows without the image.
            if (sizes[0] < sizes[1]) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    params.t = inflater.inflate(2131493042, null);
                    params.s = 0;
                } catch (Exception e) {
                    Logger2.logError("new second dialog set image error", e);
                }
            }

            h.g_2 dialog = builder.i();
            // Set before D_2.u so the show listener is in place to attach the button handlers.
            dialog.setOnShowListener(new DialogShowListener(context, dialog));
            D_2.u(context, dialog);

            // Colour and selectable-text tweaks are best effort. Each has its own try so one
            // failure does not skip the others, and missing views are skipped.
            try {
                TextView negative = dialog.b(-2);
                if (negative != null) {
                    int color = A.j_2.c(context, 2131099771);
                    negative.setTextColor(color);
                }
            } catch (Exception e) {
            }

            try {
                TextView neutral = dialog.b(-3);
                if (neutral != null) {
                    int color = A.j_2.c(context, 2131099771);
                    neutral.setTextColor(color);
                }
            } catch (Exception e) {
            }

            try {
                TextView msgView = (TextView) dialog.findViewById(android.R.id.message);
                if (msgView != null) {
                    msgView.setTextIsSelectable(true);
                }
            } catch (Exception e) {
            }

            return true;
        } else {
            CardRegistry.showUpgradeDialog(context);
            return true;
        }
    }
}
