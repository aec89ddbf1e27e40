/*
 * Forwards a dialog click to a DialogCallback: mode 0 calls onNegative and any other mode calls
 * onPositive. A null callback makes the click do nothing, and the button index is ignored.
 */
package app.dashboard;

import android.content.DialogInterface;

import app.permission.DialogCallback;

public final class ToolCallbackListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DialogCallback callback;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                DialogCallback dialogCallback = this.callback;
                if (dialogCallback != null) {
                    dialogCallback.onNegative();
                    return;
                }

                return;
            }
            default: {
                DialogCallback dialogCallback = this.callback;
                if (dialogCallback != null) {
                    dialogCallback.onPositive();
                    return;
                }

                return;
            }
        }
    }

    public ToolCallbackListener(DialogCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }
}
