/*
 * Indexes annotation entries by the object name of their type and reports itself as an ANNOTATION
 * node. EMPTY is one shared instance built from an empty list, and toString follows HashMap value
 * order, not list order.
 */
package annotation.model;

import app.graph.state.NodeType;
import app.graph.state.TypedNode;

import util.Constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Набор аннотаций с доступом по имени типа.
 */
public final class AnnotationMapValue implements TypedNode {

    public static final AnnotationMapValue EMPTY = new AnnotationMapValue(Collections.EMPTY_LIST);

    /**
     * аннотации по имени их типа
     */
    public final HashMap valuesByName;

    public AnnotationMapValue(List entries) {
        valuesByName = new HashMap(entries.size());
        // Entries whose types share an object name collide, so the later entry in the list
        // replaces the earlier one.
        for (AnnotationEntry annotationEntry : (List<AnnotationEntry>) entries) {
            valuesByName.put(annotationEntry.type.getObjectName(),
                    annotationEntry);
        }
    }

    @Override
    public final String toString() {
        return Constants.joinToString(valuesByName.values());
    }

    @Override
    public final NodeType getType() {
        return NodeType.ANNOTATION;
    }
}
