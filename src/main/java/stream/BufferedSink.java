/*
 * Adds typed, chaining writes on top of Sink, backed by an exposed DataBuffer. Each write method
 * returns a BufferedSink so that calls can be chained.
 */
package stream;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
    DataBuffer buffer();

    @Override
    void flush();

    BufferedSink writeByte(int i);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeBytesAt(int end, byte[] source);

    BufferedSink writeDecimalLong(long j);

    BufferedSink writeHexLong(long j);

    BufferedSink writeShort(int i);

    BufferedSink writeUtf8(String str);

    BufferedSink write(byte[] source);

    BufferedSink writeInt(int i);
}
