package util.bytes;

import java.io.InputStream;

/**
 * Reads source.data from position up to source.size. mark saves the position and reset restores
 * it. readLimit is ignored.
 */
public final class ByteArrayInput extends InputStream {

    public final ByteReader source;
    public int position = 0;
    public int markPosition = 0;

    /**
     * Construct a new stream that gets its bytes from the specified source.
     *
     * @param source array from which bytes are read
     */
    public ByteArrayInput(ByteReader source) {
        super();
        this.source = source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int available() {
        return source.size - position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void mark(int readLimit) {
        markPosition = position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean markSupported() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int read() {
        if (position >= source.size) {
            return -1;
        }
        // The value is masked to 0..255, so a data byte can never be mistaken for the -1 end
        // marker.
        return source.unsignedByteAt(position++);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reset() {
        this.position = markPosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int read(byte[] buffer, int offset, int len) {
        // len is clipped to the room left in the buffer and the bytes left in source. At the end
        // of the data this returns -1.
        if (len > 0 && position >= source.size) {
            return -1;
        }
        if (offset + len > buffer.length) {
            len = buffer.length - offset;
        }
        if (len > source.size - position) {
            len = source.size - position;
        }
        System.arraycopy(source.data, position, buffer, offset, len);
        position += len;
        return len;
    }
}
