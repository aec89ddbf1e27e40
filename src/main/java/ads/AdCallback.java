package ads;

/**
 * A callback for receiving events during the ad load request.
 */
public abstract class AdCallback {
}
