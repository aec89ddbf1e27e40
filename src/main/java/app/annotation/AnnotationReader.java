/*
 * Decodes one class's annotation data from offsets into the context's section and attaches it to
 * the class, field and method nodes of a ClassBlock. readMembers reads a directory record and
 * hands each offset to readAnnotations, which calls readAnnotation for each item it lists. Every
 * read moves forward through a buffer, so each loop must take its ints in exactly the order they
 * are laid out.
 */
package app.annotation;

import jvm.model.FieldDescriptor;

import app.update.UpdateManager;

import androidx.appcompat.widget.A_2;

import app.graph2.ClassBlock;
import app.graph2.MergeContext;
import app.graph.state.NodeTracker;
import annotation.model.AnnotationArrayValue;
import annotation.model.AnnotationEntry;
import annotation.model.AnnotationMapValue;
import dex.types.SimpleArgType;
import jvm.model.MethodDescriptor;
import app.util2.JsonBundleHelpers;

import dex.attributes.Visibility;
import dex.errors.DevToolsAppDecodeE;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnnotationReader {
    public final ClassBlock builder;
    public final MergeContext reader;
    /**
     * Indexed by the visibility byte read in readAnnotation: 0 maps to BUILD, 1 to RUNTIME and 2
     * to SYSTEM.
     */
    public static final Visibility[] VISIBILITIES = {Visibility.BUILD, Visibility.RUNTIME, Visibility.SYSTEM};

    public AnnotationReader(ClassBlock builder) {
        this.builder = builder;
        this.reader = builder.context;
    }

    /**
     * Reads an optional visibility byte, then a varint type index and a varint element count, then
     * one varint name index and one value per element. Values come from an UpdateManager built
     * over the same context and input.
     */
    public static AnnotationEntry readAnnotation(MergeContext context, A_2 input, boolean hasVisibility) throws DevToolsAppDecodeE {
        UpdateManager reader = new UpdateManager(context, 3, input);
        Visibility visibility = null;
        if (hasVisibility) {
            byte visibilityOrd = ((ByteBuffer) input.c).get();
            visibility = VISIBILITIES[visibilityOrd];
        }
        int typeIndex = JsonBundleHelpers.readVarint(input);
        int numValues = JsonBundleHelpers.readVarint(input);
        // LinkedHashMap keeps elements in encoded order. A repeated name overwrites the earlier
        // value but keeps its first position.
        Map<String, Object> values = new LinkedHashMap<>(numValues);
        for (int i = 0; i < numValues; i++) {
            int fieldNameIndex = JsonBundleHelpers.readVarint(input);
            String fieldName = context.getString(fieldNameIndex);
            Object fieldValue = reader.decodeValue();
            values.put(fieldName, fieldValue);
        }
        SimpleArgType type = context.getType(typeIndex);
        AnnotationEntry annotation = new AnnotationEntry(visibility, type, values);
        // The type is checked only after every element is read, so the error message can show the
        // complete entry.
        if (!type.isObject()) {
            throw new DevToolsAppDecodeE("Incorrect type for annotation: " + annotation);
        }
        return annotation;
    }

    /**
     * Expects a header of four ints: the class annotations offset, then the field, method and
     * parameter counts. One pair of ints follows per entry, in that same order: a member index and
     * then an offset.
     */
    public final void readMembers(int index) throws DevToolsAppDecodeE {
        ClassBlock classBlockBuilder = this.builder;
        MergeContext translator = classBlockBuilder.context;
        MergeContext reader = this.reader;
        A_2 data = reader.section.at(index);
        ByteBuffer buffer = (ByteBuffer) data.c;
        int classAnnotationsIndex = buffer.getInt();
        int numFieldAnnotations = buffer.getInt();
        int numMethodAnnotations = buffer.getInt();
        int numParameterAnnotations = buffer.getInt();
        AnnotationMapValue classAnnotations;
        // Offset 0 means no class annotations, so nothing is attached to the class block itself.
        if (classAnnotationsIndex != 0) {
            classAnnotations = readAnnotations(classAnnotationsIndex);
            classBlockBuilder.putEntry(classAnnotations);
        }
        // For example, 2 field entries consume 4 ints after the 16-byte header before the method
        // entries begin.
        for (int i = 0; i < numFieldAnnotations; i++) {
            int fieldIndex = buffer.getInt();
            FieldDescriptor field = FieldDescriptor.fromIndex(translator, fieldIndex);
            NodeTracker builder = classBlockBuilder.getFieldNode(field);
            int fieldAnnotationsIndex = buffer.getInt();
            AnnotationMapValue annotations = readAnnotations(fieldAnnotationsIndex);
            builder.putEntry(annotations);
        }
        for (int i = 0; i < numMethodAnnotations; i++) {
            int methodIndex = buffer.getInt();
            MethodDescriptor method = MethodDescriptor.fromIndex(translator, methodIndex);
            NodeTracker builder = classBlockBuilder.getMethodNode(method.signature);
            int methodAnnotationIndex = buffer.getInt();
            AnnotationMapValue annotations = readAnnotations(methodAnnotationIndex);
            builder.putEntry(annotations);
        }
        // Here the offset points to a parameter count followed by one annotation-set offset per
        // parameter. These are gathered in order into one array value.
        for (int i = 0; i < numParameterAnnotations; i++) {
            int methodIndex = buffer.getInt();
            MethodDescriptor method = MethodDescriptor.fromIndex(translator, methodIndex);
            NodeTracker builder = classBlockBuilder.getMethodNode(method.signature);
            int annotationArrayIndex = buffer.getInt();
            A_2 data2 = reader.section.at(annotationArrayIndex);
            ByteBuffer buffer2 = (ByteBuffer) data2.c;
            int numParams = buffer2.getInt();
            AnnotationArrayValue arrayValue = new AnnotationArrayValue(numParams);
            for (int j = 0; j < numParams; j++) {
                // A zero offset yields EMPTY, so an unannotated parameter still fills its slot.
                int paramAnnotationIndex = buffer2.getInt();
                AnnotationMapValue paramAnnotations = readAnnotations(paramAnnotationIndex);
                arrayValue.values.add(paramAnnotations);
            }
            builder.putEntry(arrayValue);
        }
    }

    /**
     * Resolves an annotation-set offset laid out as a count followed by that many item offsets.
     * Offset 0 and count 0 both return the shared EMPTY.
     */
    public final AnnotationMapValue readAnnotations(int index) throws DevToolsAppDecodeE {
        if (index == 0) {
            return AnnotationMapValue.EMPTY;
        }
        MergeContext translator = this.reader;
        A_2 data = translator.section.at(index);
        ByteBuffer buffer = (ByteBuffer) data.c;
        int numAnnotationValues = buffer.getInt();
        if (numAnnotationValues == 0) {
            return AnnotationMapValue.EMPTY;
        }
        List<AnnotationEntry> annotationEntries = new ArrayList<>(numAnnotationValues);
        for (int i = 0; i < numAnnotationValues; i++) {
            int annotationValueIndex = buffer.getInt();
            A_2 data2 = translator.section.at(annotationValueIndex);
            AnnotationEntry annotationEntry = readAnnotation(translator, data2, true);
            annotationEntries.add(annotationEntry);
        }
        return new AnnotationMapValue(annotationEntries);
    }
}
