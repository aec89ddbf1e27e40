/*
 * Describes one annotation by its visibility, its type and a map of its arguments, and toString
 * prints the three together with the arguments in the map's insertion order.
 */
package annotation.model;

import dex.model.annotation.attr.Visibility;
import dex.types.ArgType;
import dex.types.SimpleArgType;

import java.util.LinkedHashMap;

public final class AnnotationEntry {
    /**
     * Видимость аннотации.
     */
    public final Visibility visibility;

    // тип аннотации
    public final ArgType type;

    /**
     * Карта аргументов аннотации.
     */
    public final LinkedHashMap arguments;

    /**
     * The constructor requires a SimpleArgType even though the field holds the wider ArgType, and
     * it stores the argument map as given rather than copying it.
     */
    public AnnotationEntry(Visibility visibility, SimpleArgType type, LinkedHashMap arguments) {
        this.visibility = visibility;
        this.type = type;
        this.arguments = arguments;
    }

    @Override
    public final String toString() {
        return "Annotation[" + this.visibility + ", " + this.type + ", " + this.arguments + "]";
    }
}
