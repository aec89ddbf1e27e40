/*
 * A Binder that hands its holder the OverlayController given at construction.
 */
package app.pkgs;

import android.os.Binder;

import app.overlay2.OverlayController;

public final class ServiceBinder extends Binder {
    public final OverlayController delegate;

    public ServiceBinder(OverlayController instance) {
        this.delegate = instance;
    }
}
