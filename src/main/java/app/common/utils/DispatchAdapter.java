package app.common.utils;

/**
 * Small holder picked by kind. Kind 0 is the process-wide handle of the key/value database that
 * KeyValueProvider opens once and keeps in {@link #instance}.
 */
public final class DispatchAdapter {
    public static DispatchAdapter instance;
    public final int kind;
    public Object target;

    public DispatchAdapter(int kind, boolean unused) {
        this.kind = kind;
    }

    public DispatchAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
