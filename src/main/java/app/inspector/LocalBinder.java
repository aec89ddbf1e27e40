/*
 * Binder that gives bound clients the InspectorService instance returned by onBind.
 */
package app.inspector;

import android.os.Binder;

public final class LocalBinder extends Binder {
    public final InspectorService service;

    public LocalBinder(InspectorService inspectorService) {
        super();
        this.service = inspectorService;
    }
}
