/*
 * Collects written bytes into its own buffer while enforcing an optional exact length. A write
 * that would push the count past contentLength throws, and close throws if fewer bytes arrived. A
 * contentLength of -1, the no-argument default, turns off both checks, and writeTo later passes
 * the collected bytes on to another o00O0O.
 */
package app.net.limit;

import OooOOo0.OooO0OO;
import OooOOo0.o00O0O;
import OooOOo0.o00Ooo;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSink implements o00O0O {
    public final int contentLength;
    public boolean closed;
    public final OooO0OO buffer = new OooO0OO();

    public FixedLengthSink(int contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public o00Ooo OooO() {
        return o00Ooo.OooO0Oo;
    }

    public long receivedByteCount() throws IOException {
        return buffer.o00000();
    }

    @Override
    public void OooOOOo(OooO0OO source, long byteCount) throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        OooOOOo.o000OOo.Oooo000.OooO00o(source.o00000(), 0, byteCount);
        // Compares against contentLength minus byteCount instead of adding to the held count. With
        // a limit of 10 and 8 bytes held, a 3-byte write gives 8 > 7 and throws before anything is
        // moved into buffer.
        if (contentLength != -1 && buffer.o00000() > contentLength - byteCount) {
            throw new ProtocolException("exceeded content-length limit of "
                    + contentLength + " bytes");
        }
        buffer.OooOOOo(source, byteCount);
    }

    public void writeTo(o00O0O sink) throws IOException {
        OooO0OO sourceCopy = new OooO0OO();
        // The sink is handed a separate OooO0OO, filled from buffer's whole range, rather than
        // buffer itself.
        buffer.o0ooOOo(sourceCopy, 0L, buffer.o00000());
        sink.OooOOOo(sourceCopy, sourceCopy.o00000());
    }

    @Override
    public void flush() throws IOException {
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        // Set before the length check, so a second close returns quietly even when the first one
        // threw. With -1 the check never fires, since no count is below -1.
        closed = true;
        if (buffer.o00000() < contentLength) {
            throw new ProtocolException("content-length promised "
                    + contentLength + " bytes, but received " + buffer.o00000());
        }
    }

    public FixedLengthSink() {
        this(-1);
    }
}
