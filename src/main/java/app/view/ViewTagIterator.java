/*
 * Abstract base whose four fields are reused by operations that do not depend on each other. One
 * reads shorts from a ByteBuffer, one walks a MapBuilder while skipping negative entries, and one
 * sets a view tag with an accessibility delegate, chosen by SDK level. The meaning of index,
 * backing, tagKey and modCount depends on the method called, so backing must hold the matching
 * type (ByteBuffer, MapBuilder or Class) before each call, or the cast throws.
 */
package app.view;

import android.os.Build;
import android.view.View;

import androidx.core.view.T_2;
import androidx.core.view.a_2;
import androidx.core.view.c_2;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import diagnostics.DiagnosticTask;

import kotlin.collections.builders.MapBuilder;

public abstract class ViewTagIterator {
    public int index;
    public Object backing;
    public int tagKey;
    public int modCount;

    public ViewTagIterator() {
        // Create the shared default instance on first use.
        if (DiagnosticTask.instance == null) {
            DiagnosticTask.instance = new DiagnosticTask(7);
        }
    }

    public int readShort(int offset) {
        // The offset is relative to tagKey, and offsets at or beyond modCount return 0. Example:
        // tagKey 8 and offset 2 read the short at absolute byte 10.
        return offset < this.modCount ? ((ByteBuffer) this.backing).getShort(this.tagKey + offset) : 0;
    }

    public void checkForComodification() {
        // Compares MapBuilder.c of the backing map with the recorded modCount; remove refreshes
        // modCount after its own change so it does not trip this check.
        if (MapBuilder.c((MapBuilder) this.backing) != this.modCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void advance() {
        MapBuilder map = (MapBuilder) this.backing;

        // Moves index forward past positions whose MapBuilder.d entry is negative, stopping at the
        // MapBuilder.b bound.
        while (this.index < MapBuilder.b(map) && MapBuilder.d(map)[this.index] < 0) {
            ++this.index;
        }

    }

    public void setTagAndDelegate(View view, Object value) {
        // Here tagKey is compared as an SDK level; at that level or above, writeTag does all the
        // work.
        if (Build.VERSION.SDK_INT >= this.tagKey) {
            this.writeTag(view, value);
        } else {
            Object current;
            if (Build.VERSION.SDK_INT >= this.tagKey) {
                current = this.readTag(view);
            } else {
                current = view.getTag(this.index);
                Class type = (Class) this.backing;
                // A tag of the wrong type is treated as no tag.
                if (!type.isInstance(current)) {
                    current = null;
                }
            }

            // The tag and delegate are updated only when isSameValue returns true for the current
            // and new values.
            if (this.isSameValue(current, value)) {
                View.AccessibilityDelegate delegate = T_2.c(view);
                c_2 delegateCompat;
                if (delegate == null) {
                    delegateCompat = null;
                } else if (delegate instanceof a_2) {
                    delegateCompat = ((a_2) delegate).a;
                } else {
                    delegateCompat = new c_2(delegate);
                }

                // When the view has no delegate, a new c_2 is set.
                T_2.p(view, delegateCompat == null ? new c_2() : delegateCompat);
                view.setTag(this.index, value);
                T_2.i(view, this.modCount);
            }

        }
    }

    public abstract void writeTag(View view, Object value);

    public abstract Object readTag(View view);

    public abstract boolean isSameValue(Object current, Object value);

    public boolean hasNext() {
        return this.index < MapBuilder.b((MapBuilder) this.backing);
    }


    public void remove() {
        MapBuilder map = (MapBuilder) this.backing;
        this.checkForComodification();
        // A tagKey of -1 marks that no element is current; resetting it after removal makes a
        // second remove without next throw.
        if (this.tagKey == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        } else {
            map.i();
            map.t(this.tagKey);
            this.tagKey = -1;
            // modCount is brought back in step with the map so that checkForComodification accepts
            // the iterator's own removal.
            this.modCount = MapBuilder.c(map);
        }
    }

    public ViewTagIterator(int ignored) {}
}
