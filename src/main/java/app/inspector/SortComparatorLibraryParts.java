package app.inspector;

import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.H_2;
import androidx.core.view.T_2;
import androidx.recyclerview.widget.n_2;

import app.indexing.IndexedItem;
import app.ordering.EntryHolder;
import app.ordering.OrderedEntry;
import app.ranking.Keyed;
import app.ranking.KeyedItem;
import app.ranking.RankedSource;
import app.scoring.ScoredItem;
import app.tips.KeyTimestamp;
import app.tips.UINodeInfo;

import java.io.File;
import java.util.Comparator;
import java.util.WeakHashMap;

/**
 * Library comparator kinds of SortComparator (ViewCompat Z order, GapWorker task, ordered/keyed/
 * ranked/scored entries), moved here unchanged. Not compiled (listed in app/excludes.txt).
 */
public final class SortComparatorLibraryParts implements Comparator {
    final public int kind;
    public SortComparatorLibraryParts(int kind) {this.kind = kind;}
    public final int compare(Object first, Object second) {
        int i;

        int i2;
        switch(this.kind) {
            case 3:
                View view = (View) first;
                View view2 = (View) second;
                WeakHashMap viewMap = T_2.a;
                float elevation = H_2.m(view);
                float elevation2 = H_2.m(view2);
                // Higher elevation sorts first; NaN compares as equal
                if (elevation > elevation2) return -1;
                return elevation < elevation2 ? 1 : 0;
            case 4:
                n_2 task = (n_2) first;
                n_2 otherTask = (n_2) second;
                // Entries whose d is null sort after those where it is set.
                boolean detached = task.d == null;
                boolean otherDetached = otherTask.d == null;
                if (detached != otherDetached) return detached ? 1 : -1;

                // Next, entries with a set to true come first.
                boolean flag = task.a;
                if (flag != otherTask.a) return !flag ? 1 : -1;

                // Then b descending, then c ascending; equal on all four gives 0.
                int i3 = otherTask.b - task.b;
                if (i3 != 0) return i3;

                i3 = task.c - otherTask.c;
                if (i3 != 0) return i3;

                return 0;
            case 8:
                int rank = ((RankedSource) first).source.rank();
                int rank2 = ((RankedSource) second).source.rank();
                if (rank < rank2) return -1;
                return rank <= rank2 ? 0 : 1;
            case 9:
                // Ascending by order; the difference of the two values is the result.
                i = ((OrderedEntry) first).order;
                i2 = ((OrderedEntry) second).order;
                i -= i2;
                return i;
            case 10:
                i = ((EntryHolder) first).entry.order;
                i2 = ((EntryHolder) second).entry.order;
                i -= i2;
                return i;
            case 11:
                Keyed keyed = (KeyedItem) first;
                Keyed keyed2 = (KeyedItem) second;
                return keyed.key().compareTo(keyed2.key());
            case 13:
                i = ((IndexedItem) first).index - ((IndexedItem) second).index;
                return i;
            default:
                // Identical references are equal and a null sorts after any non-null item;
                // otherwise score ascending, then group position ascending.
                ScoredItem scored = (ScoredItem) first;
                ScoredItem scored2 = (ScoredItem) second;
                if (scored == scored2) return 0;
                if (scored2 == null) return -1;
                if (scored == null) return 1;
                if (scored.score != scored2.score) return scored.score - scored2.score;
                return scored.group.position - scored2.group.position;
        }
    }
}
