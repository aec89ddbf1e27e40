/*
 * Names a group of items: a name string and a raw List, both kept in final fields exactly as
 * passed, with no copying or checks.
 */
package app.datatransport.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventRecord {
    public static final int DEFAULT_VALUE;
    public final String name;
    public final List items;

    static {
        DEFAULT_VALUE = 0;
        Collections.unmodifiableList(new ArrayList());
    }

    public EventRecord(String name, List list) {
        this.name = name;
        this.items = list;
    }
}
