/*
 * A fixed table of five int resource identifiers, held in one public static array.
 */
package app.attr;

public abstract class AttrIds {
    public static final int[] ids = new int[]{2130968926, 2130969099, 2130969100, 2130969403, 2130969404};
}
