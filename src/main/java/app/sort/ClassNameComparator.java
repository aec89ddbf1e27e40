/*
 * Orders File objects (mode 0) or ZipEntry objects (any other mode) by name, after each '$'
 * becomes '0' and "package-info" is deleted. For example, "package-info.class" compares as
 * ".class", which sorts ahead of names that start with letters or digits.
 */
package app.sort;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;

public final class ClassNameComparator implements Comparator {
    public final int mode;

    public ClassNameComparator(int mode) {
        this.mode = mode;
    }

    public final int compare(Object obj, Object obj2) {
        String name1;
        String name2;
        switch (mode) {
            case 0:
                name1 = ((File) obj).getName();
                name2 = ((File) obj2).getName();
                break;
            default:
                name1 = ((ZipEntry) obj).getName();
                name2 = ((ZipEntry) obj2).getName();
                break;
        }
        String normalized1 = name1.replace('$', '0');
        String normalized2 = name2.replace('$', '0');
        return normalized1.replace("package-info", "").compareTo(normalized2.replace("package-info", ""));
    }
}
