/*
 * Turns a tap on one of MessageDialogFragment's button views into a
 * DialogInterface.OnClickListener call, so callers can pass ordinary dialog listeners. The
 * fragment builds one instance per button with kind 0, 1 or 2. On a tap, the listener, when
 * present, receives the fragment's dialog and a button constant, and then that dialog is
 * dismissed.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a button tap to a DialogInterface listener. Kind 0 reports BUTTON_POSITIVE, and every
 * other kind, the neutral button's kind 1 included, reports BUTTON_NEGATIVE.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final MessageDialogFragment owner;
    public final DialogInterface.OnClickListener listener;

    @Override
    public final void onClick(View view) {
        // The three branches differ only in the constant passed. Each one reads the dialog from
        // owner at tap time, so the fragment must still hold its dialog.
        switch (this.kind) {
            case 0:
                MessageDialogFragment owner = this.owner;
                DialogInterface.OnClickListener listener = this.listener;
                if (listener != null) {
                    listener.onClick(owner.getDialog(), DialogInterface.BUTTON_POSITIVE);
                }

                // Dismissal runs even when listener is null, so a button without a listener still
                // closes the dialog.
                owner.getDialog().dismiss();
                break;
            case 1:
                owner = this.owner;
                listener = this.listener;
                if (listener != null) {
                    listener.onClick(owner.getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }

                owner.getDialog().dismiss();
                break;
            default:
                owner = this.owner;
                listener = this.listener;
                if (listener != null) {
                    listener.onClick(owner.getDialog(), DialogInterface.BUTTON_NEGATIVE);
                }

                owner.getDialog().dismiss();
        }

    }

    public DialogButtonClickListener(MessageDialogFragment owner, DialogInterface.OnClickListener listener, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }
}
