/*
 * Holds a fixed key and a mutable string value, with constructors that turn char sequences and
 * booleans into strings.
 */
package app.tips;

import app.util3.CommonUtils;
import adapter.AppInfoMarker;

/**
 * 带标签的键值对
 */
public class LabeledValue implements AppInfoMarker {
    public final String key;
    public String value;

    public LabeledValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Value-first order tells this apart from the (String, String) form; the CharSequence is
     * converted with CommonUtils.toNonNullString.
     */
    public LabeledValue(CharSequence value, String key) {
        this.key = key;
        this.value = CommonUtils.toNonNullString(value);
    }

    /**
     * A primitive boolean always becomes the literal text "true" or "false".
     */
    public LabeledValue(String key, boolean value) {
        this.key = key;
        this.value = (value ? "true" : "false");
    }
    
    /**
     * A null Boolean becomes "-", which keeps an unknown state apart from "false".
     */
    public LabeledValue(String key, Boolean value) {
        this.key = key;
        if (value == null) {
            this.value = "-";
        } else {
            this.value = (value ? "true" : "false");
        }
    }
}
