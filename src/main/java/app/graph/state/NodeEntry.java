/*
 * A TypedNode for one NodeType that gathers values in insertion order; NodeTracker.addValue
 * creates it on first use and appends to values, and toString renders that list through
 * Constants.listToString.
 */
package app.graph.state;

import java.util.ArrayList;

import app.text.Constants;

public final class NodeEntry implements TypedNode {
    public final ArrayList values = new ArrayList();
    public final NodeType type;

    public NodeEntry(NodeType nodeType) {
        this.type = nodeType;
    }

    @Override
    public final NodeType getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        return Constants.listToString(this.values);
    }
}
