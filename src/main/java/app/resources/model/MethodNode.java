/*
 * Wraps a GraphContext so methods can sit in lists and maps. Equality is decided by the wrapped
 * context, hashing by its signature, and toString by the context itself.
 */
package app.resources.model;

import app.graph2.GraphContext;

public final class MethodNode {
    //方法节点;
    public final GraphContext method;

    public MethodNode(GraphContext method) {
        this.method = method;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            return object instanceof MethodNode && this.method.equals(((MethodNode) object).method);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return method.signature.hashCode();
    }

    @Override
    public final String toString() {
        return method.toString();
    }
}
