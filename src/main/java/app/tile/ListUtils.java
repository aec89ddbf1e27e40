/*
 * Static list helpers: three identical wrappers around List.removeIf, and a collector that joins
 * strings with commas, for example ["a","b"] becomes "a,b".
 */
package app.tile;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public abstract class ListUtils {
    /**
     * Throws UnsupportedOperationException if the list does not support removal.
     */
    public static void removeMatchingElements(List list, Predicate predicate) {
        list.removeIf(predicate);
    }

    public static Collector joinWithComma() {
        return Collectors.joining(",");
    }

    public static void removeMatchingEntries(List list, Predicate predicate) {
        list.removeIf(predicate);
    }

    public static void removeMatchingItems(List list, Predicate filter) {
        list.removeIf(filter);
    }
}
