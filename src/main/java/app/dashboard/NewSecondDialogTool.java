/*
 * Shows the new-second dialog when the alliance config enables it; otherwise it calls
 * CardRegistry.showUpgradeDialog. Either way the click counts as handled. The three buttons get
 * null listeners at build time. DialogShowListener in mode 0 wires them later, handing each one to
 * ButtonClickListener. After the dialog is shown, the negative and neutral buttons are recoloured
 * and the message is made selectable.
 */
package app.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.work.D_2;

import app.config.ConfigManager;
import app.detail.Logger2;
import app.menu.ItemFilter;
import app.menu.MenuItem2;
import app.util3.AndroidUtils;
import app.util3.RomInfo;
import config.AppConfig;

public final class NewSecondDialogTool implements ItemFilter {
    @Override
    public final boolean onItemClick(Context context, MenuItem2 item) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        AppConfig.AdConfig alliance = configManager.getAlliance();
        if (alliance != null && alliance.isShowNewSecond) {
            String con = context.getString(2131886782);
            // On a ROM that RomInfo does not support, an extra string-resource notice is placed in
            // front of the message.
            if (!RomInfo.isRomSupported()) {
                con = context.getString(2131886798) + con;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131951978);
            builder.setTitle(2131887086);
            builder.setMessage(con);
            builder.setPositiveButton(2131886478, null);
            builder.setNegativeButton(2131886854, null);
            builder.setNeutralButton(2131886203, null);
            builder.setCancelable(true);
            EmptyDismissListener dismissListener = new EmptyDismissListener();
            builder.setOnDismissListener(dismissListener);
            int[] sizes = AndroidUtils.getScreenSizePx(context);
            // The image layout is added only when sizes[0] is less than sizes[1]. If inflating
            // fails, the error is logged and the dialog is shown without the image.
            if (sizes[0] < sizes[1]) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    builder.setView(inflater.inflate(2131493042, null));
                } catch (Exception e) {
                    Logger2.logError("new second dialog set image error", e);
                }
            }

            AlertDialog dialog = builder.create();
            // Set before D_2.showDialog so the show listener is in place to attach the button handlers.
            dialog.setOnShowListener(new DialogShowListener(context, dialog));
            D_2.showDialog(context, dialog);

            // getButton and findViewById are called only after D_2.showDialog, because an
            // AlertDialog creates its buttons and message view when it is shown. Each tweak is
            // wrapped on its own, so one failure does not skip the others.
            try {
                TextView negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negative != null) {
                    int color = ContextCompat.getColor(context, 2131099771);
                    negative.setTextColor(color);
                }
            } catch (Exception e) {
            }

            try {
                TextView neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (neutral != null) {
                    int color = ContextCompat.getColor(context, 2131099771);
                    neutral.setTextColor(color);
                }
            } catch (Exception e) {
            }

            try {
                TextView msgView = dialog.findViewById(android.R.id.message);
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
