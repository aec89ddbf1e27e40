package app.update3;

import app.billing.MainActivity;

/**
 * All flags start cleared except pendingToolOpen, so a new instance begins ready with nothing pending.
 */
public class PrefsDefaults extends MainActivity {

    public PrefsDefaults() {
        this.pendingToolOpen = true;
        this.accessibilityPending = false;
        this.awaitingPermission = false;
        this.needsAdapterRefresh = false;
        this.fromPromotionNotification = false;
    }
}
