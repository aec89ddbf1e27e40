/*
 * Wraps a FieldBlock so fields can sit in lists and maps. Equality is decided by the wrapped
 * field, hashing by its descriptor alone, and toString by the field itself.
 */
package app.resources.model;

import app.graph2.FieldBlock;

public final class FieldNode {
    //字段节点;
    public final FieldBlock field;

    public FieldNode(FieldBlock field) {
        this.field = field;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            // Identity is checked first, so any other object that is not a FieldNode, including
            // null, compares unequal.
            return object instanceof FieldNode && this.field.equals(((FieldNode) object).field);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return field.descriptor.hashCode();
    }

    @Override
    public String toString() {
        return field.toString();
    }
}
