/*
 * Binder returned by OverlayService.onBind, so clients in the same process can reach the service
 * object directly.
 */
package app.accessibility;

import android.os.Binder;

public final class LocalBinder extends Binder {
    public final OverlayService service;

    public LocalBinder(OverlayService service) {
        super();
        this.service = service;
    }
}
