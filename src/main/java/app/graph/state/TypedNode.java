/*
 * Exposes the NodeType key under which NodeTracker stores an entry.
 */
package app.graph.state;

public interface TypedNode {
    NodeType getType();
}
