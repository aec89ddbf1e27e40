/*
 * Holds the type holder and name of a deferred field; FieldDeserializer later fills in its
 * deserializer and fallback context.
 */
package app.deserializer;

import app.browser.PropertyAwareParser;

import app.holder.TaggedHolder;

public final class PendingField {
    public final TaggedHolder type;
    public final String name;
    public PropertyAwareParser deserializer;
    public TaggedHolder fallbackDeserializer;

    public PendingField(TaggedHolder type, String name) {
        this.type = type;
        this.name = name;
    }
}
