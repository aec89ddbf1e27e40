/*
 * Reads one JSON property into a bean field or, when no bean is given, into a map keyed by the
 * property name. The value deserializer is looked up from the parser's config on first use and
 * then cached. A FormatDeserializer is used with the field's format when one is declared. A value
 * that the parser defers is handed to its last PendingField instead of being set.
 */
package app.deserializer;

import app.browser.PropertyAwareParser;

import codec.ObjectDeserializer;

import format.FormatDeserializer;

import app.reflect.JsonPropertyInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public final class FieldDeserializer extends PropertyAwareParser {
    public ObjectDeserializer valueDeserializer;

    public FieldDeserializer(JsonPropertyInfo fieldInfo) {
        super(fieldInfo);
    }

    @Override
    public final void parseInto(IntentLauncher parser, Object object, Type objectType, Map map) {
        JsonPropertyInfo fieldInfo = (JsonPropertyInfo) target;
        // Cached per instance, so the config lookup by raw and generic type happens only on the
        // first parse.
        if (valueDeserializer == null) {
            valueDeserializer = parser.config.getDeserializer(fieldInfo.rawType, fieldInfo.genericType);
        }

        Type valueType = fieldInfo.genericType;
        if (objectType instanceof ParameterizedType) {
            // Null check on the current parse context
            parser.context.getClass();
        }

        Object value;
        String format = fieldInfo.format;
        Object fieldName = fieldInfo.name;
        // With a declared format the static deserializeWithFormat path is taken; otherwise the
        // cached deserializer is called with the field name as context.
        if (format != null && valueDeserializer instanceof FormatDeserializer) {
            FormatDeserializer formatDeserializer = (FormatDeserializer) valueDeserializer;
            format = fieldInfo.format;
            valueType = fieldInfo.genericType;
            formatDeserializer.getClass();
            value = FormatDeserializer.deserializeWithFormat(parser, valueType, format);
        } else {
            ObjectDeserializer deserializer = valueDeserializer;
            fieldName = fieldInfo.name;
            valueType = fieldInfo.genericType;
            value = deserializer.deserialize(parser, valueType, fieldName);
        }

        // When the parser has set resolveStatus to 1, the value is not assigned here. The last
        // pending field records this deserializer and the parse context so the assignment can
        // happen later, and the status is reset to 0 for the next field.
        if (parser.resolveStatus == 1) {
            PendingField pending = parser.getLastPendingField();
            pending.deserializer = this;
            pending.fallbackDeserializer = parser.context;
            parser.resolveStatus = 0;
        } else {
            if (object == null) {
                map.put(fieldName, value);
            } else {
                // A null for a byte, short, float or double primitive field leaves the field
                // unchanged instead of calling setProperty; other primitive types are not part of
                // this check.
                if (value == null) {
                    Class clazz = fieldInfo.rawType;
                    if (clazz == Byte.TYPE || clazz == Short.TYPE || clazz == Float.TYPE || clazz == Double.TYPE) {
                        return;
                    }
                }

                setProperty(object, value);
            }

        }
    }
}
