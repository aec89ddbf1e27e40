/*
 * A dismiss listener that does nothing when the dialog closes.
 */
package app.dashboard;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
