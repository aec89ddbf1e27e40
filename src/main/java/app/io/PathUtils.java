/*
 * Path helpers that treat both '/' and '\\' as separators on any platform.
 */
package app.io;

import java.io.File;

public abstract class PathUtils {
    public static final char separatorChar = File.separatorChar;

    static {
        Character.toString('.');
    }

    /**
     * For "a/b\c", the two searches give 1 and 3, so the result is 3.
     */
    public static int lastSeparatorIndex(String path) {
        // Returns -1 when the path contains neither separator.
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    public static boolean isSeparator(char c) {
        return c == '/' || c == '\\';
    }
}
