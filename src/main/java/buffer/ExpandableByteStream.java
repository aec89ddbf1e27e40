/*
 * Byte output stream that stores written data in a list of chunk arrays, so growth never copies
 * bytes already written. Writes fill the current chunk, and when it is full ensureCapacity adds a
 * larger chunk and advances base. count is the total number of bytes written, and toByteArray
 * joins the chunks in order up to count. The write methods and toByteArray lock the stream, and
 * ensureCapacity relies on its callers holding that lock.
 */
package buffer;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

public final class ExpandableByteStream extends OutputStream {
    public static final byte[] EMPTY;
    public byte[] current;
    public final ArrayList buffers;
    public int count;
    public int index;
    /**
     * Stream offset of the first byte in current, so count minus base is the write position inside
     * current.
     */
    public int base;

    public ExpandableByteStream() {
        this.buffers = new ArrayList();
        // ensureCapacity does not lock by itself, so even the first chunk is created under the
        // lock.
        synchronized (this) {
            this.ensureCapacity(1024);
        }
    }

    public final void ensureCapacity(int size) {
        if (this.index < this.buffers.size() - 1) {
            this.base = this.current.length + this.base;
            this.current = (byte[]) this.buffers.get(this.index + 1);
            this.index += 1;
        } else {
            int length = size;
            if (this.current == null) {
                this.base = 0;
            } else {
                // A new chunk is at least double the last one, or larger if more bytes are needed
                // past the old base. With a full first chunk of 1024 bytes and size 1025,
                // max(2048, 1025) gives 2048, and base becomes 1024.
                length = Math.max(this.current.length << 1, size - this.base);
                this.base = this.current.length + this.base;
            }
            this.index += 1;
            this.current = new byte[length];
            this.buffers.add(this.current);
        }
    }

    public final synchronized byte[] toByteArray() {
        byte[] bytes;
        int count = this.count;
        // An empty stream returns the shared EMPTY array instead of allocating one.
        if (count == 0) {
            bytes = EMPTY;
        } else {
            byte[] bytes2 = new byte[count];
            int length = 0;
            for (byte[] bytes1 : (Collection<byte[]>) this.buffers) {
                // Each chunk gives at most the bytes still owed, so the unfilled tail of the last
                // chunk is left out.
                int min = Math.min(bytes1.length, count);
                System.arraycopy(bytes1, 0, bytes2, length, min);
                length += min;
                count -= min;
                if (count == 0) {
                    break;
                }
            }
            bytes = bytes2;
        }
        return bytes;
    }

    public final String toString() {
        return new String(toByteArray(), Charset.defaultCharset());
    }

    static {
        EMPTY = new byte[0];
    }

    /**
     * Nothing is held open, so the stream can still be written and read after close.
     */
    public final void close() {
    }

    public final synchronized void write(int n) {
        int offset = this.count;
        int index = offset - this.base;
        // A full current chunk means this byte goes at the start of the next one.
        if (index == this.current.length) {
            this.ensureCapacity(offset + 1);
            index = 0;
        }
        this.current[index] = (byte) n;
        this.count += 1;
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        // The offset + count >= 0 test also rejects ranges whose sum overflows int.
        if (offset >= 0 && ((offset <= buffer.length && count >= 0) && (offset + count <= buffer.length && offset + count >= 0))) {
            if (count == 0) {
                return;
            }
            synchronized (this) {
                int newcount = this.count + count;
                int remaining = count;
                int inBufferPos = this.count - this.base;
                while (remaining > 0) {
                    int partialCopyLen = Math.min(remaining, this.current.length - inBufferPos);
                    System.arraycopy(buffer, offset + count - remaining, this.current, inBufferPos, partialCopyLen);
                    remaining -= partialCopyLen;
                    if (remaining > 0) {
                        // ensureCapacity is given the final total. Writing 5000 bytes into an
                        // empty first chunk copies 1024 bytes, then allocates max(2048, 5000) =
                        // 5000 bytes and copies the other 3976.
                        this.ensureCapacity(newcount);
                        inBufferPos = 0;
                    }
                }
                this.count = newcount;
            }
            return;
        }
        throw new IndexOutOfBoundsException();
    }
}
