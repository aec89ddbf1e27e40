package app.tile;

import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import app.filter.ItemFilter;
import app.runtime.adapters.AdapterDispatcher;

/**
 * Static removal and join helpers. removeIf drops every element the predicate accepts, so the list
 * passed in must be mutable.
 */
public abstract class ListUtils {
    public static void removeMatchingElements(List list, AdapterDispatcher predicate) {
        list.removeIf(predicate);
    }

    public static Collector joinWithComma() {
        return Collectors.joining(",");
    }

    public static void removeMatchingEntries(List list, AdapterDispatcher predicate) {
        list.removeIf(predicate);
    }

    public static void removeMatchingItems(List list, ItemFilter filter) {
        list.removeIf(filter);
    }
}
