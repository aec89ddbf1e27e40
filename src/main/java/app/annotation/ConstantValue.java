/*
 * Graph node that holds a constant value with its InitType and owning GraphContext, and always
 * reports NodeType.CONSTANT.
 */
package app.annotation;

import app.graph.state.NodeType;
import app.graph.state.TypedNode;
import app.graph2.GraphContext;

import dex.constants.InitType;

public final class ConstantValue implements TypedNode {
    public final Object value;
    public final InitType type;
    public final GraphContext owner;
    /**
     * A shared CONST with a null value and owner, which toString prints as "V=null".
     */
    public static final ConstantValue NULL_VALUE = new ConstantValue(InitType.CONST, null, null);

    public ConstantValue(InitType constType, Object value, GraphContext owner) {
        this.value = value;
        this.type = constType;
        this.owner = owner;
    }

    @Override
    public final NodeType getType() {
        return NodeType.CONSTANT;
    }

    @Override
    public final String toString() {
        return "V=" + value;
    }
}
