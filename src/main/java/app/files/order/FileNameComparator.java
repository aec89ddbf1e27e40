/*
 * Orders File objects by their final name alone, ignoring letter case and any parent directories.
 */
package app.files.order;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    public FileNameComparator() {}

    @Override
    public int compare(Object obj, Object obj2) {
        // A non-File argument fails this cast with ClassCastException.
        File file = (File) obj;
        File file2 = (File) obj2;
        return String.CASE_INSENSITIVE_ORDER.compare(file.getName(), file2.getName());
    }
}
