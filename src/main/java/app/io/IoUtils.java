/*
 * Static stream helper that copies all bytes from an input stream to an output stream.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class IoUtils {
    public static final int NONE = 0;

    static {
        char separator = File.separatorChar;
        StringWriter buffer = new StringWriter();
        try (PrintWriter printer = new PrintWriter(buffer)) {
            printer.println();
            buffer.toString();
        }
    }

    // copy from InputStream to OutputStream;
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Reads 4096-byte (1 << 12) chunks until read returns -1, writing only the count actually
        // read. Neither stream is flushed or closed.
        byte[] b = new byte[1 << 12];
        for (int read; (read = inputStream.read(b)) != -1;) {
            outputStream.write(b, 0, read);
        }
    }
}
