/*
 * Unchecked exception for a missing view type, with a default or caller-supplied message.
 */
package a.u.e;

public class NoViewTypeException extends RuntimeException {
    public NoViewTypeException() {
        super("No corresponding viewType exception.");
    }

    public NoViewTypeException(String string) {
        super(string);
    }
}
