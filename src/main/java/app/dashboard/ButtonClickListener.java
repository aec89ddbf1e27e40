package app.dashboard;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.work.D_2;

import app.util3.AndroidUtils;

/**
 * Handles one button of the dialog wired by DialogShowListener in mode 0. owner.owner must be a
 * Context and owner.dialog an AlertDialog, or the casts throw.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final DialogShowListener owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Mode 0 opens a market search for the fixed package and title. Mode 1 shows the
                // upgrade dialog. Every mode ends by calling D_2.dismissDialog on the same dialog.
                Context context = (Context) this.owner.owner;
                String pkg = "com.example.newsecond";
                String title = "\u65b0\u79d2";
                AndroidUtils.openMarketSearch(context, pkg, title);
                D_2.dismissDialog(context, (AlertDialog) this.owner.dialog);
                break;
            case 1:
                Context context2 = (Context) this.owner.owner;
                CardRegistry.showUpgradeDialog(context2);
                D_2.dismissDialog(context2, (AlertDialog) this.owner.dialog);
                break;
            default:
                D_2.dismissDialog((Context) this.owner.owner, (AlertDialog) this.owner.dialog);
                return;
        }
    }

    public ButtonClickListener(DialogShowListener listener, int mode) {
        this.mode = mode;
        this.owner = listener;
    }
}
