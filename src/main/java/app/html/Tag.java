/*
 * Holds a tag name, prefix, nesting level and attribute pairs; the varargs array reference is
 * stored without copying.
 */
package app.html;

import android.util.Pair;

public final class Tag {
    public final String name, prefix;
    public final Pair[] attributes;
    public final int level;
    
    public Tag(String name, String prefix, int level, Pair... attributes) {
        this.name = name;
        this.prefix = prefix;
        this.level = level;
        this.attributes = attributes;
    }
}
