package app.dialogs;

import app.ads.MessageDialogFragment;

/**
 * Info dialog of a dashboard card: the message dialog with its icon, title and message arguments.
 */
public class DialogDismissAction extends MessageDialogFragment {
    public final int kind;

    public DialogDismissAction(int kind) {
        this.kind = kind;
    }

    public DialogDismissAction() {
        this(0);
    }
}
