/*
 * A fixed, random-access list of ByteStrings, kept with an int trie array, for
 * BufferedSource.select. Size and element access read straight from the array. The search methods
 * reject anything that isn't a ByteString before deferring to BaseList.
 */
package stream;

import java.util.RandomAccess;

import collections.BaseList;

import okio.ByteString;

public final class ByteStringList extends BaseList implements RandomAccess {
    public final ByteString[] byteStrings;
    /**
     * Stored unchanged with the strings and held for select; no method here reads it.
     */
    public final int[] trie;

    public ByteStringList(ByteString[] byteStrings, int[] trie) {
        this.byteStrings = byteStrings;
        this.trie = trie;
    }

    @Override
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-ByteString arguments are answered here as absent, so BaseList only ever compares
        // ByteStrings.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final Object get(int i) {
        return this.byteStrings[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            // Non-ByteString arguments give -1, as List requires for a missing element.
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }
}
