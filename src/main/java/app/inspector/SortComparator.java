/*
 * Comparator for several unrelated types, selected by kind. Kind 0 orders UINodeInfo by screen
 * bounds, kinds 1 and 2 order KeyTimestamp keys ignoring case, kind 5 orders Views by top, kind 6
 * orders Files newest first, kind 7 orders UINodeInfo by area, then layer, then index, and any
 * other kind compares ShortcutInfo change timestamps. Arguments are cast without checks, so each
 * kind must only receive its own type.
 */
package app.inspector;

import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.view.View;


import app.tips.KeyTimestamp;
import app.tips.UINodeInfo;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    final public int kind;
    public SortComparator(int kind) {this.kind = kind;}
    public final int compare(Object first, Object second) {
        int i;

        switch(this.kind) {
            case 0:
                Rect firstBounds = ((UINodeInfo) first).getBoundsInScreen();
                Rect secondBounds = ((UINodeInfo) second).getBoundsInScreen();
                i = Integer.compare(firstBounds.top, secondBounds.top);
                // Ties on top fall through to left, then bottom, then right. For example, two
                // nodes both at top 100 with lefts 0 and 40 compare as -1.
                return i == 0 ? (((i = Integer.compare(firstBounds.left, secondBounds.left)) == 0 ? (i = Integer.compare(firstBounds.bottom, secondBounds.bottom)) == 0 ? Integer.compare(firstBounds.right, secondBounds.right) : i : i)) : i;
            case 1:
            case 2:
                return String.CASE_INSENSITIVE_ORDER.compare(((KeyTimestamp) first).key, ((KeyTimestamp) second).key);
            case 5:
                return ((View) first).getTop() - ((View) second).getTop();
            case 6:
                // The arguments are swapped so that the file with the larger lastModified sorts
                // first.
                return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
            case 7:
                UINodeInfo firstNode = (UINodeInfo) first;
                UINodeInfo secondNode = (UINodeInfo) second;
                // Smaller area sorts first: areas 50 and 80 give -1. With equal areas, layers 2
                // and 1 give 1, and with equal area, layer and index the result is 0.
                i = firstNode.getArea();
                int area = secondNode.getArea();
                if (i <= area) {
                    if (i >= area) {
                        if (firstNode.layer > secondNode.layer) return 1;
                        if (firstNode.layer >= secondNode.layer) {
                            if (firstNode.index > secondNode.index) return 1;
                            return firstNode.index >= secondNode.index ? 0 : -1;
                        }
                    }
                    return -1;
                }

                return 1;
            default:
                return Long.compare(((ShortcutInfo) first).getLastChangedTimestamp(), ((ShortcutInfo) second).getLastChangedTimestamp());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Kinds 9 and 10 compare by identity, which matches Object's equals used for all other
        // kinds.
        switch(kind) {
            case 9:
                return obj == this;
            case 10:
                return obj == this;
            default:
                return super.equals(obj);
            }
    }
}
