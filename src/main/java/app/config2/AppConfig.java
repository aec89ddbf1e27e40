/*
 * Plain mutable holder for three flags, a session counter and an error output stream.
 */
package app.config2;

import java.io.PrintStream;

public final class AppConfig {
    public boolean isEnabled;
    public boolean isOpen;
    public boolean isClosed;
    public int sessionCount;
    public PrintStream errorStream;
}
