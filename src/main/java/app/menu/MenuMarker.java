package app.menu;

import model.AppInfoMarker;

/**
 * Carries no state; it exists only to implement the marker interface.
 */
public final class MenuMarker implements AppInfoMarker {}
