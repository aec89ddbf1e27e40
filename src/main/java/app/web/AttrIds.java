package app.web;

import app.R;

/**
 * Styleable attribute list. Values read with it hold bgColor at index 0.
 */
public abstract class AttrIds {
    public static final int[] attrIds = {R.attr.bgColor};
}
