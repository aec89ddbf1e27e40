/*
 * An empty BroadcastEvent that reports nothing and stores nothing: each overridden query returns
 * false, null or an empty list, isEmpty is true, toString is empty, and markType, putEntry and
 * setFlag do nothing.
 */
package app.graph.state;

import annotation.model.AnnotationEntry;

import app.flags.AFlag;

import app.storage.BroadcastEvent;

import java.util.Collections;
import java.util.List;

public final class NullState extends BroadcastEvent {
    @Override
    public final boolean hasType(NodeType nodeType) {
        return false;
    }

    @Override
    public final boolean hasFlag(AFlag aFlag) {
        return false;
    }

    @Override
    public final TypedNode getEntry(NodeType nodeType) {
        return null;
    }

    @Override
    public final List getValues(NodeType nodeType) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final AnnotationEntry getAnnotation(String string) {
        return null;
    }

    @Override
    public final List getTypes() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    /**
     * NodeTracker reaches these no-ops through markType and setFlag while it still holds its
     * shared EMPTY_STATE.
     */
    @Override
    public final void markType(NodeType nodeType) {
    }

    @Override
    public final void putEntry(TypedNode typedNode) {
    }

    @Override
    public final void setFlag(AFlag aFlag) {
    }

    @Override
    public final String toString() {
        return "";
    }

    public NullState(int capacity) {
        super(capacity);
    }
}
