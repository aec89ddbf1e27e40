/*
 * Sets the inherited inspector state to its starting values: overlay hidden, permission sequence
 * id -1, and no permission request pending.
 */
package app.update3;

import app.inspector.InspectorService;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancelState extends InspectorService {

    public CancelState() {
        this.overlayShown = false;
        this.permissionSeqId = -1L;
        this.permissionRequestPending = new AtomicBoolean(false);
    }
}
