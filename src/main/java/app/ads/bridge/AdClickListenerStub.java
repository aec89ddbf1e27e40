/*
 * Receives binder transactions for the click-listener descriptor passed to the superclass; for
 * code 1 only, it calls the wrapped handler's onAdClicked and writes an exception-free reply.
 */
package app.ads.bridge;

import android.os.Parcel;

import com.google.android.gms.internal.ads.zzayd;

public final class AdClickListenerStub extends zzayd implements AdClickListener {
    public final AdClickHandler listener;

    public AdClickListenerStub(AdClickHandler listener) {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
        this.listener = listener;
    }

    @Override
    public final boolean x(int code, Parcel data, Parcel reply) {
        // Other codes return false without touching the reply.
        if (code != 1) {
            return false;
        }
        onAdClicked();
        reply.writeNoException();
        return true;
    }

    @Override
    public final void onAdClicked() {
        listener.onAdClicked();
    }
}
