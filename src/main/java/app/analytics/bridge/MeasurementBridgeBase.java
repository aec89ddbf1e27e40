/*
 * Empty abstract base that subclasses extend to implement MeasurementApi.
 */
package app.analytics.bridge;

import app.browser.MeasurementApi;

public abstract class MeasurementBridgeBase implements MeasurementApi {
}
