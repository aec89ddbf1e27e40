package ads;

import adcore.RequestBase;

public abstract class AdBase extends RequestBase {

    /**
     * Constructs an instance of the AdBase.
     */
    protected AdBase() {
        // Passes null to the RequestBase constructor; no request data is set here.
        super(null);
    }

}
