/*
 * Adds typed reads on top of Source and a ReadableByteChannel view. The fixed-size reads and
 * require declare EOFException for when too few bytes are available. select matches upcoming bytes
 * against the strings of a ByteStringList.
 */
package stream;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
    int select(ByteStringList options);

    byte readByte() throws EOFException;

    short readShort() throws EOFException;

    void require(long j) throws EOFException;

    int readInt() throws EOFException;

    long readAll(DataBuffer sink);

    String readUtf8(long j) throws EOFException;

    long readLong() throws EOFException;

    ByteString readByteString(long j) throws EOFException;

    String readString(Charset charset);

    void skip(long j) throws EOFException;

    String readUtf8Line() throws EOFException;
}
