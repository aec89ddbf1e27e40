package util.bytes;

import java.util.Arrays;

/**
 * Big-endian reads over data. Only offsets inside [0, size) pass checkRange.
 */
public final class ByteReader implements io.ByteInput {

    public final byte[] data;
    public int size;

    /**
     * Mode 1 keeps the array but leaves size at 0. Any other mode makes size the full array
     * length.
     */
    public ByteReader(byte[] bytes, int mode) {
        switch (mode) {
            case 1:
                data = bytes;
                return;
            default: {
                int length = bytes.length;
                if (length < 0) {
                    throw new IllegalArgumentException("end < start");
                }
                if (length > bytes.length) {
                    throw new IllegalArgumentException("end > bytes.length");
                }
                data = bytes;
                size = length;
                return;
            }
        }
    }

    /**
     * Ensure that a range is <code>0</code>&hellip;<code>length</code>.
     *
     * @param start starting offset (included in valid range)
     * @param end   ending offset (included in valid range)
     */
    public final void checkRange(int start, int end) {
        // end may equal size. With size 10, readInt(6) checks 6..10 and passes, while readInt(7)
        // fails.
        if (start < 0 || end < start || end > size) {
            throw new IllegalArgumentException("bad range: "
                    + start + ".." + end + "; actual size " + size);
        }
    }

    /**
     * Return signed 4-byte value.
     */
    public int readInt(int offset) {
        checkRange(offset, offset + 4);
        // Only the first byte is left signed, so it carries the sign. The others are masked. For
        // example, FF FF FF FE gives -2.
        return (data[offset] << 24 | unsignedByteAt(offset + 1) << 16
                | unsignedByteAt(offset + 2) << 8 | unsignedByteAt(offset + 3));
    }

    /**
     * Return signed 8-byte value.
     */
    public long readLong(int offset) {
        checkRange(offset, offset + 8);
        // The low word is masked with 0xffffffffL so that its sign does not spread into the high
        // 32 bits.
        return ((long) (data[offset] << 24 | unsignedByteAt(
                offset + 1) << 16 | unsignedByteAt(offset + 2) << 8 | unsignedByteAt(
                offset + 3)) << 32) | ((data[offset + 4] << 24
                | unsignedByteAt(offset + 5) << 16
                | unsignedByteAt(offset + 6) << 8 | unsignedByteAt(
                offset + 7)) & 0xffffffffL);
    }

    /**
     * Return 2-byte signed value.
     */
    public int readShort(int offset) {
        checkRange(offset, offset + 2);
        // The sign comes from the first byte. For example, FF 80 gives -128.
        return data[offset] << 8 | unsignedByteAt(offset + 1);
    }

    /**
     * Return single-byte unsigned value.
     */
    public int readUnsignedByte(int offset) {
        checkRange(offset, offset + 1);
        return unsignedByteAt(offset);
    }

    /**
     * Return single-byte unsigned value.
     */
    public int unsignedByteAt(int offset) {
        // There is no range check here. Offsets past size are accepted while they are inside data.
        return data[offset] & 0xff;
    }

    /**
     * Return 2-byte unsigned value.
     */
    public int readUnsignedShort(int offset) {
        checkRange(offset, offset + 2);
        return (unsignedByteAt(offset) << 8 | unsignedByteAt(offset + 1));
    }

    /**
     * Return slice of this array as its own object.
     *
     * @param start starting offset of slice (inclusive)
     * @param end   ending offset of slice (exclusive)
     * @return slice of this array
     */
    public ByteReader slice(int start, int end) {
        checkRange(start, end);
        byte[] bytes = Arrays.copyOfRange(data, start, end);
        // This is a copy, and mode 0 makes its size equal to end - start.
        return new ByteReader(bytes, 0);
    }

    @Override
    public byte readByte() {
        return data[size++];
    }
}
