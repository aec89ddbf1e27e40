/*
 * Gives a dialog a click listener that does nothing: kind only chooses which of five private
 * methods runs, and each of them has an empty body.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    private final void onFirstAction(DialogInterface dialog, int which) {
    }

    private final void onSecondAction(DialogInterface dialog, int which) {
    }

    private final void onThirdAction(DialogInterface dialog, int which) {
    }

    private final void onFourthAction(DialogInterface dialog, int which) {
    }

    private final void onFifthAction(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind outside 0 to 3, negative values included, goes to the fifth method, so every
        // value has the same outcome.
        switch (this.kind) {
            case 0:
                this.onFirstAction(dialog, which);
                break;
            case 1:
                this.onSecondAction(dialog, which);
                break;
            case 2:
                this.onThirdAction(dialog, which);
                break;
            case 3:
                this.onFourthAction(dialog, which);
                break;
            default:
                this.onFifthAction(dialog, which);
        }

    }

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }
}
