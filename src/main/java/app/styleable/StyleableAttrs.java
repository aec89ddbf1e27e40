/*
 * Holds two fixed arrays of attribute resource ids used for styled attribute lookups.
 */
package app.styleable;

public abstract class StyleableAttrs {
    public static final int[] colorAttrIds = {2130969170, 2130969551};
    public static final int[] attrIds = {16842931, 2130969182, 2130969183, 2130969184, 2130969229, 2130969238, 2130969239};
}
