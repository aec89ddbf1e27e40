/*
 * Writer filter that wraps output at a fixed width and repeats each line's leading indentation on
 * the wrapped lines. Every write funnels into write(int) under the lock. Leading spaces are
 * counted as indent, up to half the width. When the column reaches the width, a newline is
 * inserted, followed by the prefix and the indent spaces. Example with width 10: "  abcdefghi"
 * emits "  abcdefgh", a newline, then two spaces and "i".
 */
package util.bytes;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public final class IndentingWriter extends FilterWriter {

    public int indent;
    public int column;
    public boolean inIndent;
    public final int maxWidth;
    public final int halfWidth;
    public final String prefix;

    public IndentingWriter(Writer out, int width, String prefix) {
        super(out);
        if (width < 0) {
            throw new IllegalArgumentException("width < 0");
        }
        // A width of 0 turns wrapping off.
        this.maxWidth = width != 0 ? width : Integer.MAX_VALUE;
        // A width of 0 or 1 gives halfWidth 0, which disables indent tracking.
        this.halfWidth = width >> 1;
        // An empty prefix is stored as null so nothing is written for it.
        this.prefix = prefix.length() == 0 ? null : prefix;
        this.column = 0;
        this.inIndent = halfWidth != 0;
        this.indent = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(int chr) throws IOException {
        synchronized (lock) {
            if (inIndent) {
                if (chr == ' ') {
                    this.indent++;
                    // The indent is capped; for example, width 10 keeps at most 5 spaces of
                    // indent.
                    if (indent >= halfWidth) {
                        indent = halfWidth;
                        inIndent = false;
                    }
                } else {
                    inIndent = false;
                }
            }
            // A newline arriving exactly at full width ends the line itself, so no extra blank
            // line is inserted.
            if (column == maxWidth && chr != '\n') {
                out.write('\n');
                this.column = 0;
            }
            if (column == 0) {
                if (prefix != null) {
                    // The prefix's length is not added to column, so it does not count toward the
                    // width.
                    out.write(prefix);
                }
                if (!inIndent) {
                    for (int i = 0; i < indent; i++) {
                        out.write(' ');
                    }
                    column = indent;
                }
            }
            out.write(chr);
            if (chr == '\n') {
                this.column = 0;
                // Each new line starts detecting its own indent from zero.
                this.inIndent = halfWidth != 0;
                this.indent = 0;
            } else {
                column++;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(char chars[], int offset, int len)
            throws IOException {
        // Holding the lock across the loop keeps a chunk from interleaving with other writers. The
        // lock is reentrant, so the nested write(int) can take it again.
        synchronized (lock) {
            while (len > 0) {
                write(chars[offset++]);
                len--;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(String str, int offset, int len)
            throws IOException {
        synchronized (lock) {
            while (len > 0) {
                write(str.charAt(offset++));
                len--;
            }
        }
    }
}
