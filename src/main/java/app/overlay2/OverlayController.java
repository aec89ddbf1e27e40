/*
 * Billing service whose binder is a ServiceBinder built around this instance.
 */
package app.overlay2;

import app.pkgs.BillingService;
import app.pkgs.ServiceBinder;

public class OverlayController extends BillingService {
    public OverlayController() {
        super();
        this.binder = new ServiceBinder(this);
    }
}
