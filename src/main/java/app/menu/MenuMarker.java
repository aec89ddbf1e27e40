/*
 * Empty type whose only content is the AppInfoMarker interface.
 */
package app.menu;

import adapter.AppInfoMarker;

public final class MenuMarker implements AppInfoMarker {}
