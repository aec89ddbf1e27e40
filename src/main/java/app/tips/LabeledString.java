package app.tips;

public final class LabeledString extends LabeledValue {
    public LabeledString(String key, String value) {
        super(key, value);
    }
    
    /**
     * The argument order selects the parent constructor; value-first goes through
     * CommonUtils.toNonNullString.
     */
    public LabeledString(CharSequence value, String key) {
        super(value, key);
    }
}
