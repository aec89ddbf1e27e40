/*
 * Turns a dialog button press into a call on the holder. Action 0 calls onNegative and any other
 * action calls onPositive. The button index passed to onClick is not consulted.
 */
package app.permission;

import android.content.DialogInterface;

import app.util.MultiRoleHolder;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MultiRoleHolder callbacks;

    public DialogClickListener(MultiRoleHolder callbacks, int action) {
        this.action = action;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                this.callbacks.onNegative();
                break;
            default:
                this.callbacks.onPositive();
                break;
        }
    }
}
