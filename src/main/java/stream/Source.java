/*
 * A byte origin that reads into a DataBuffer, with a timeout.
 */
package stream;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(DataBuffer sink, long byteCount);

    Timeout timeout();
}
