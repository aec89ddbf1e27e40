/*
 * Unchecked exception whose fixed message reports that item data is null.
 */
package a.u.e;

public class NullItemDataException extends RuntimeException {
    public NullItemDataException() {
        super("ItemData is null exception.");
    }
}
