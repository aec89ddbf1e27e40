/*
 * Pairs a count of dropped events with the LogEventDropped.Reason it applies to, both fixed at
 * construction.
 */
package app.datatransport.events;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class EventDropCount {
    public final long count;
    public final LogEventDropped.Reason reason;

    public EventDropCount(long count, LogEventDropped.Reason reason) {
        this.count = count;
        this.reason = reason;
    }
}
