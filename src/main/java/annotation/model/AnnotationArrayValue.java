/*
 * Holds the elements of an annotation array in a public untyped list that callers fill directly,
 * reports itself as an ARRAY node, and renders the elements through Constants.joinToString.
 */
package annotation.model;

import app.graph.state.NodeType;
import app.graph.state.TypedNode;

import util.Constants;

import java.util.ArrayList;

/**
 * Массив значений.
 */
public final class AnnotationArrayValue implements TypedNode {

    public final ArrayList values;

    /**
     * @param capacity начальная ёмкость
     */
    public AnnotationArrayValue(int capacity) {
        values = new ArrayList(capacity);
    }

    @Override
    public final NodeType getType() {
        return NodeType.ARRAY;
    }

    @Override
    public final String toString() {
        return Constants.joinToString(values);
    }
}
