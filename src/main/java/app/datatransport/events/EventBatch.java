/*
 * Holds one batch of events as final fields: an EventContext, a raw List of events, EventExtras
 * and a backend string, each stored exactly as passed, the list by the caller's reference.
 */
package app.datatransport.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {
    public static final int DEFAULT_VALUE;
    public final EventContext context;
    public final List events;
    public final EventExtras extras;
    public final String backend;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public EventBatch(EventContext eventContext, List list, EventExtras extras, String backend) {
        this.context = eventContext;
        this.events = list;
        this.extras = extras;
        this.backend = backend;
    }
}
