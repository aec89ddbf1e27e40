package ads;

import adcore.LoadCallbackBase;

/**
 * A callback for receiving events during the ad load request.
 */
public abstract class AdCallback extends LoadCallbackBase {
}
