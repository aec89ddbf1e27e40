/*
 * An immutable wrapper around a single string key, marked as AppInfoMarker.
 */
package app.tips;

import adapter.AppInfoMarker;

public final class Token implements AppInfoMarker {
    public final String key;

    public Token(String key) {
        this.key = key;
    }
}
