/*
 * Small static helpers that build strings from strings and numbers, do integer arithmetic, put two
 * entries into a map, add a menu item and create or throw ClassCastException.
 */
package app.util4;

import app.menu.MenuGroup;
import app.menu.MenuItem2;

import java.util.HashMap;
import java.util.Iterator;

public abstract class StringFormats {
    public static String concatThree(String foo, String bar, String qux) {
        return foo + bar + qux;
    }

    /**
     * Integer division truncates, e.g. (3, 5, 4, 1) gives 15 / 4 + 1 = 4, and a zero c throws
     * ArithmeticException.
     */
    public static int multiplyDivideAdd(int a, int b, int c, int d) {
        return (a * b) / c + d;
    }

    /**
     * The existing item is added to the group, while the new item is only returned, not added.
     */
    public static MenuItem2 registerAndCreate(MenuGroup manager, MenuItem2 existing,
                                        String title, int id, int action) {
        manager.add(existing);
        return new MenuItem2(title, id, action);
    }

    /**
     * Throws NoSuchElementException on an exhausted iterator or NullPointerException on a null
     * element, and otherwise returns the exception without throwing it.
     */
    public static ClassCastException castFailure(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * For example, (7, 9, "id", ":") gives "id7:9".
     */
    public static String buildStringWithInts(int id, int appId, String prefix, String sep) {
        return new StringBuilder(prefix).append(id).append(sep).append(appId).toString();
    }

    public static String appendIntToString(int num, String accumulator) {
        return new StringBuilder(accumulator).append(num).toString();
    }

    public static String concatIntAndStrings(int count, String s1, String s2) {
        return new StringBuilder(s1).append(count).append(s2).toString();
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    /**
     * Unlike concatThree, a null first argument throws NullPointerException from the StringBuilder
     * constructor.
     */
    public static String buildThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * The numbers go between the strings, e.g. ("x", 2, "y", "z", 5) gives "x2y5z".
     */
    public static StringBuilder buildMixedBuilder(String a, int count, String b, String c, int padding) {
        return new StringBuilder(a).append(count).append(b).append(padding).append(c);
    }

    /**
     * The value comes before the suffix, e.g. ("n=", "ms", 5) gives "n=5ms".
     */
    public static StringBuilder buildLongBuilder(String label, String suffix, long value) {
        return new StringBuilder(label).append(value).append(suffix);
    }

    public static StringBuilder buildTwoBuilder(String label, String middle, String suffix) {
        return new StringBuilder(label).append(middle).append(suffix);
    }

    public static StringBuilder buildFiveBuilder(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Both ints are boxed, and equal keys leave only secondValue.
     */
    public static void putTwoEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Null passes silently, and any non-null value throws.
     */
    public static void checkNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }
}
