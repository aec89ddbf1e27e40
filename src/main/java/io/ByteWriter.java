package io;

/**
 * Receiver for buffering a byte value.
 */
public interface ByteWriter{

    /**
     * Takes an int, but it is buffered as a single byte.
     */
    void writeByte(int value);

}
