/*
 * Checked exception that wraps a cause, with or without its own message.
 */
package a.u.e;

public class TUE extends Exception {
    public TUE(String string, Throwable t) {
        super(string, t);
    }

    public TUE(Throwable t) {
        super(t);
    }
}
