package io;

/**
 * Receiver for reading a byte value.
 */
public interface ByteReader{

    /**
     * Returns the next byte value from the source.
     */
    byte readByte();

}
