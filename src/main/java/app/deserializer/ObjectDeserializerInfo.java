/*
 * Holds what is needed to build one class from JSON: the constructors or factory method, the field
 * lists, the type name and whether arrays may be read as beans. The constructor derives typeName,
 * supportArrayToBean and paramCount from the JSONType annotation and the constructor. addIfAbsent
 * helps assemble field lists without duplicate names.
 */
package app.deserializer;

import com.alibaba.fastjson.parser.Feature;

import app.reflect.JsonPropertyInfo;

import serialization.JSONType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public final class ObjectDeserializerInfo {
    public final Constructor constructor;
    public final Constructor fallbackConstructor;
    public final Method factoryMethod;
    public final String typeName;
    public final JsonPropertyInfo[] sortedFields;
    public final JsonPropertyInfo[] sortedFieldDeserializers;
    public final int paramCount;
    public final boolean supportArrayToBean;
    public final boolean defaultFlag = false;

    public ObjectDeserializerInfo(Class clazz, Constructor constructor, Constructor fallbackConstructor, Method factoryMethod, JsonPropertyInfo[] sortedFields, JsonPropertyInfo[] sortedFieldDeserializers, JSONType annotation) {
        this.constructor = constructor;
        this.fallbackConstructor = fallbackConstructor;
        this.factoryMethod = factoryMethod;
        this.sortedFields = sortedFields;
        // An empty annotation typeName falls back to the class name, as does having no annotation;
        // e.g. typeName "order" gives "order", while "" gives clazz.getName().
        if (annotation != null) {
            String typeName = annotation.typeName();
            if (typeName.length() != 0) {
                this.typeName = typeName;
            } else {
                this.typeName = clazz.getName();
            }
        } else {
            this.typeName = clazz.getName();
        }

        // True only when the annotation's parseFeatures include SupportArrayToBean; without an
        // annotation it stays false.
        boolean supportArrayToBean = false;
        if (annotation != null) {
            Feature[] features = annotation.parseFeatures();
            boolean found = false;
            for (Feature feature : features) {
                if (feature == Feature.SupportArrayToBean) {
                    found = true;
                    break;
                }
            }

            supportArrayToBean = found;
        }

        this.supportArrayToBean = supportArrayToBean;
        // When both arrays hold equal elements, the sortedFields array is reused, so the two
        // fields point to one array.
        this.sortedFieldDeserializers = !Arrays.equals(sortedFields, sortedFieldDeserializers) ? sortedFieldDeserializers : sortedFields;
        // Parameter count of the given constructor, or 0 when it is null.
        this.paramCount = constructor != null ? constructor.getParameterTypes().length : 0;
    }

    /**
     * Adds the field unless the list already has an entry of the same name that is writable, or
     * the new field is read-only. Example: with a read-only id listed, a writable id is appended,
     * leaving two entries named id; with a writable id listed, any id is skipped.
     */
    public static void addIfAbsent(ArrayList list, JsonPropertyInfo field) {
        int count = list.size();

        for (int i = 0; i < count; ++i) {
            JsonPropertyInfo item = (JsonPropertyInfo) list.get(i);
            if (item.name.equals(field.name) && (!item.readOnly || field.readOnly)) {
                return;
            }
        }

        list.add(field);
    }
}
