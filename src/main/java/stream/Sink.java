/*
 * A byte destination that takes data from a DataBuffer, with a timeout and closing and flushing.
 */
package stream;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    @Override
    void close();

    @Override
    void flush();

    void write(DataBuffer source, long byteCount);
}
