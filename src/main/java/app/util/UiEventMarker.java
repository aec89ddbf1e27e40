/*
 * Marker interface with no methods. Types implement it only to be tagged.
 */
package app.util;

public interface UiEventMarker {
}
