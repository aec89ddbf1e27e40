/*
 * Immutable record of a keyed payload with its group, timestamp and a free-form label; key and
 * group are passed to a check in the constructor, payload and label are not.
 */
package app.browser;

import com.google.android.gms.common.internal.z_2;

public final class Envelope {
    public final String key;
    public final String payload;
    public final String group;
    public final long timestamp;
    public final Object label;

    public Envelope(String key, String payload, String group, long timestamp, Object label) {
        z_2.d(key);
        z_2.d(group);
        this.key = key;
        this.payload = payload;
        this.group = group;
        this.timestamp = timestamp;
        this.label = label;
    }
}
