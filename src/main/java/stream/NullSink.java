/*
 * A Sink that discards data: write skips the given count from the source buffer, and there is no
 * timeout.
 */
package stream;

public final class NullSink implements Sink {
    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        // Skipping rather than ignoring drains the bytes, just as a real write would consume them
        // from the caller's buffer.
        source.skip(byteCount);
    }
}
