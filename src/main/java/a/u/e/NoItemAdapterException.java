/*
 * Unchecked exception with a fixed message reporting a missing item adapter.
 */
package a.u.e;

public class NoItemAdapterException extends RuntimeException {
    public NoItemAdapterException() {
        super("No corresponding itemAdapter exception.");
    }
}
