package util.bytes;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Adds nothing to DataInputStream. All reads go to the wrapped stream.
 */
public final class DataInputWrapper extends DataInputStream {

    /**
     * Creates a DataInputStream that uses the specified
     * underlying InputStream.
     *
     * @param in the specified input stream
     */
    public DataInputWrapper(InputStream in) {
        super(in);
    }
}
