/*
 * Turns the current JSON token into a constant of one enum class. An integer token is read as an
 * ordinal into the constants array cached by the constructor, a string token as the constant's
 * name, and a null token as null. The lexer is advanced past the value in each accepted case, and
 * failures surface as a JSONException.
 */
package app.deserializer;

import codec.ObjectDeserializer;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;

public final class EnumDeserializer implements ObjectDeserializer {
    public final Class enumClass;
    public final Enum[] constants;

    public EnumDeserializer(Class clazz) {
        enumClass = clazz;
        // getEnumConstants returns constants in declaration order, which the ordinal lookup relies
        // on.
        constants = (Enum[]) clazz.getEnumConstants();
    }

    @Override
    public final Object deserialize(IntentLauncher parser, Type objectType, Object fieldName) {
        AsyncTimeout lexer;
        int typeName;
        Class enumClass;
        try {
            lexer = parser.lexer;
            typeName = lexer.token;
            enumClass = this.enumClass;
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }

        try {
            int ordinal;
            if (typeName == 2) {
                ordinal = lexer.intValue();
                lexer.nextToken(16);
                // For an enum with three constants, 1 returns the second constant, and 3 or -1
                // raise a JSONException naming the class and the value.
                if (ordinal >= 0 && ordinal < constants.length) {
                    return constants[ordinal];
                } else {
                    throw new JSONException("parse enum " + enumClass.getName() + " error, value : " + ordinal, 0);
                }
            } else if (typeName == 4) {
                String text = lexer.stringValue();
                lexer.nextToken(16);
                // An empty string yields null; an unknown name makes Enum.valueOf throw
                // IllegalArgumentException, which the catch below wraps as a JSONException.
                return text.length() == 0 ? null : Enum.valueOf(enumClass, text);
            } else if (typeName == 8) {
                lexer.nextToken(16);
                return null;
            } else {
                // Any other token is parsed as a whole value only so that it can appear in the
                // error message.
                Object value = parser.parse(null);
                throw new JSONException("parse enum " + enumClass.getName() + " error, value : " + value, 0);
            }
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.getMessage(), e);
        }
    }
}
