/*
 * An immutable pair of a string key and a long timestamp, marked as AppInfoMarker.
 */
package app.tips;

import adapter.AppInfoMarker;

public final class KeyTimestamp implements AppInfoMarker {
    public final String key;
    public final long timestamp;
    
    public KeyTimestamp(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
