package app.dialog;

/**
 * The value a ResultListener receives with a result. The billing callers deliver no value, only
 * null.
 */
public final class ResultValue {
}
