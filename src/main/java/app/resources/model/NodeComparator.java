/*
 * One Comparator serves six orderings, and the order value fixed at construction picks which one.
 * Each branch casts both arguments to its own type, so pairing an order with the wrong element
 * type throws ClassCastException.
 */
package app.resources.model;

import app.devtools.DevToolsActivity;

import app.range.Range;

import jvm.model.ClassDescriptor;

import app.graph.attrs.Position;

import java.io.File;
import java.util.Comparator;

/**
 * 0-method node name;
 * 1-byte arrays,length 优先;
 * 2-class descriptor qualified name;
 * 3-Node Position Offset;
 * 4-文件名大小写无关排序;
 * 5-Node 变量范围排序;
 */
public final class NodeComparator implements Comparator {
    public final int order;

    public NodeComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (order) {
            case 0: {
                String na = ((MethodNode) a).method.signature.name, nb = ((MethodNode) b).method.signature.name;
                // A null name sorts before any non-null name, and two null names compare equal;
                // for example, null against "get" gives -1.
                return na == null ? (nb == null ? 0 : -1) : (nb == null ? 1 : na.compareTo(nb));
            }
            case 1: {
                byte[] a1 = (byte[]) a, b1 = (byte[]) b;
                // A shorter array always sorts first, whatever its content. Arrays of equal length
                // compare element by element as signed bytes, so {1, -2} comes before {1, 5}
                // because -2 - 5 = -7.
                if (a1.length == b1.length) {
                    for (int i = 0; i < a1.length; i++) {
                        if (a1[i] != b1[i]) return a1[i] - b1[i];
                    }
                    return 0;
                } else return a1.length - b1.length;
            }
            case 2: {
                String na = ((ClassDescriptor) a).canonical.qualifiedName, nb = ((ClassDescriptor) b).canonical.qualifiedName;
                // Uses the same null-first rule as order 0, applied to qualified names.
                return na == null ? (nb == null ? 0 : -1) : (nb == null ? 1 : na.compareTo(nb));
            }
            case 3: {
                return Integer.compare(((Position) a).offset, ((Position) b).offset);
            }
            case 4: {
                final int i = DevToolsActivity.DEFAULT_MODE;
                String name1 = ((File) a).getName();//名称比较，大小写无关;
                String name2 = ((File) b).getName();
                return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
            }
        }
        // Order 5, and any order not listed above, falls through to comparing the start values of
        // Range objects.
        return Integer.compare(((Range) a).start, ((Range) b).start);
    }
}
