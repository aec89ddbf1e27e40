/*
 * Integer set packed into int words, 32 values per word: value v lives in bits[v >> 5] at bit v &
 * 31. For example, 37 goes to word 1, bit 5. add grows the storage before setting a bit. union
 * picks its path by the other set's type: a word-by-word OR, a pass over a sorted value list, or a
 * generic iterator.
 */
package util.bytes;

import app.detail.Logger2;
import util.iterators.ProgressDialog;

public final class IntBitSet implements IntSet {
    public int[] bits;

    /**
     * Create a new empty bit set of given initial capacity.
     */
    public IntBitSet(int capacity) {
        super();
        bits = Logger2.makeBitSet(capacity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void union(IntSet other) {
        if (other instanceof IntBitSet) {
            IntBitSet o = (IntBitSet) other;
            // Growing to at least the other set's word count keeps bits[i] in range for every i in
            // the loop.
            ensureCapacity((o.bits.length * 32) + 1);
            for (int i = 0, n = o.bits.length; i < n; i++) {
                bits[i] |= o.bits[i];
            }
        } else if (other instanceof ClickListener) {
            ClickListener ia = (ClickListener) other;
            if (ia.values.size > 0) {
                // The capacity comes from the last element only, so this path relies on the values
                // being stored in ascending order.
                ensureCapacity(ia.values.get(ia.values.size - 1));
            }
            for (int i = 0; i < ia.values.size; i++) {
                int value = ia.values.get(i);
                bits[value >> 5] |= 1 << (value & 31);
            }
        } else {
            for (ProgressDialog i = other.iterator(); i.hasNext(); ) {
                add(i.next());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void add(int i) {
        // Grows first so that i >> 5 indexes an existing word.
        ensureCapacity(i);
        bits[i >> 5] |= 1 << (i & 31);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int cardinality() {
        int count = 0;
        for (int i : bits) {
            count += Integer.bitCount(i);
        }
        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean contains(int i) {
        // Values beyond the stored words are reported absent without reading past the array.
        return i < bits.length * 32 && Logger2.getBit(bits, i);
    }

    /**
     * Ensure that the bit set can store the bit at the given index.
     */
    public final void ensureCapacity(int newCapacity) {
        if (newCapacity >= bits.length * 32) {
            // Growth at least doubles the bit count. For example, 64 bits asked to hold 100 grow
            // to max(101, 128) = 128 bits.
            int[] newBits = Logger2.makeBitSet(Math.max(newCapacity + 1, bits.length * 2 * 32));
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ProgressDialog iterator() {
        return new ProgressDialog(this);
    }

    /**
     * Convert the integer set to a string.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        int i = Logger2.findFirst(bits, 0);
        boolean first = true;
        // The loop ends when findFirst returns a negative value, meaning no further bit is set.
        while (i >= 0) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(i);
            i = Logger2.findFirst(bits, i + 1);
        }
        return sb.append('}').toString();
    }
}
