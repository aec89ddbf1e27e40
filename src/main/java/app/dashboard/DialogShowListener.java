/*
 * Attaches button handlers to an AlertDialog once it is shown, for one of two dialogs chosen by
 * the constructor. Mode 0 serves the dialog built from a context and wires all three buttons to
 * ButtonClickListener. Mode 1 serves the update dialog and wires UpdateClickListener instead. Each
 * handler keeps a reference to this listener and reads its owner and dialog fields back, so these
 * fields must stay set as the constructors leave them.
 */
package app.dashboard;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.work.D_2;

import app.update.UpdateClickListener;
import app.update.UpdateManager;
import app.update2.UpdateInfo;
import app.util3.AndroidUtils;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    /**
     * In mode 0 this holds the AlertDialog, but in mode 1 it holds the UpdateManager. Likewise,
     * owner holds either the Context or the UpdateInfo, so any reader must know the mode before
     * casting.
     */
    public final Object dialog;
    public final Object owner;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            // The positive, negative and neutral buttons each get a ButtonClickListener with its
            // own mode 0, 1 or 2.
            case 0: {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                ButtonClickListener closeClick = new ButtonClickListener(this, 0);
                D_2.setButtonClickListener(dialog, DialogInterface.BUTTON_POSITIVE, closeClick);
                closeClick = new ButtonClickListener(this, 1);
                D_2.setButtonClickListener(dialog, DialogInterface.BUTTON_NEGATIVE, closeClick);
                closeClick = new ButtonClickListener(this, 2);
                D_2.setButtonClickListener(dialog, DialogInterface.BUTTON_NEUTRAL, closeClick);
                break;
            }

            default: {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                UpdateClickListener downloadClick = new UpdateClickListener(this, 0);
                D_2.setButtonClickListener(dialog, DialogInterface.BUTTON_POSITIVE, downloadClick);
                UpdateManager manager = (UpdateManager) this.dialog;
                // The negative and neutral handlers are added only when isChannelTwo is false for
                // the manager's context. On that channel, only the positive button gets a handler
                // here.
                if (!AndroidUtils.isChannelTwo((Context) manager.data)) {
                    downloadClick = new UpdateClickListener(this, 1);
                    D_2.setButtonClickListener(dialog, DialogInterface.BUTTON_NEGATIVE, downloadClick);
                    downloadClick = new UpdateClickListener(this, 2);
                    D_2.setButtonClickListener(dialog, DialogInterface.BUTTON_NEUTRAL, downloadClick);
                }
                break;
            }
        }

    }

    public DialogShowListener(Context owner, AlertDialog dialog) {
        this.mode = 0;
        this.owner = owner;
        this.dialog = dialog;
    }

    public DialogShowListener(UpdateManager updateManager, UpdateInfo updateInfo) {
        this.mode = 1;
        this.dialog = updateManager;
        this.owner = updateInfo;
    }
}
