/*
 * Node for a synchronized region. It keeps the monitor instruction and creates its body group with
 * itself as parent, so the body's children are this node's children.
 */
package regex;

import app.graph2.Instruction;

import java.util.LinkedList;
import java.util.List;

public final class Synchronized extends BaseNode {
    public final Instruction monitor;
    public final Group body;
    public final LinkedList entries;

    public Synchronized(Group parent, Instruction monitor) {
        super(parent);
        this.entries = new LinkedList();
        this.monitor = monitor;
        this.body = new Group(this);
    }

    @Override
    public final String describe() {
        // An opcode of 255 is rendered as "ff".
        return Integer.toHexString(this.monitor.opcode);
    }

    @Override
    public final List listChildren() {
        return this.body.children;
    }

    public final String toString() {
        return "Synchronized:" + this.body;
    }
}
