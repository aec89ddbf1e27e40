/*
 * Holds a request code together with the dialog listener it belongs to; both are fixed at
 * construction.
 */
package app.accessibility;

import android.content.DialogInterface;

public final class ClickRequest {
    public final DialogInterface.OnClickListener listener;
    public final int requestCode;

    public ClickRequest(int requestCode, DialogInterface.OnClickListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
    }
}
