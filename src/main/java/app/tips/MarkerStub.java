/*
 * An empty class whose only role is to implement AppInfoMarker.
 */
package app.tips;

import adapter.AppInfoMarker;

public final class MarkerStub implements AppInfoMarker {}
