/*
 * Single-value sink handed to registered value writers. It forwards one string or boolean to the
 * encoder under the field and skipDefault that writeValue set just before, and rejects any second
 * value.
 */
package app.protobuf;

import app.encode.FieldKey;
import app.encode.ValueSink;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public final class ValueEncoderContext implements ValueSink {
    public final ProtobufDataEncoder encoder;
    public boolean valueAdded;
    public boolean skipDefault;
    public FieldKey field;

    public ValueEncoderContext(ProtobufDataEncoder encoderContext) {
        this.valueAdded = false;
        this.skipDefault = false;
        this.encoder = encoderContext;
    }

    @Override
    public final ValueSink writeString(String value) throws IOException {
        // valueAdded is cleared only by the encoder before each writer call, so a second write
        // within that call throws.
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueAdded = true;
            this.encoder.writeValue(this.field, value, this.skipDefault);
            return this;
        }
    }

    @Override
    public final ValueSink writeBoolean(boolean value) throws IOException {
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.valueAdded = true;
            // A boolean goes out as the integer 1 or 0 under the field's configured integer
            // encoding.
            this.encoder.writeIntField(this.field, value ? 1 : 0, this.skipDefault);
            return this;
        }
    }
}
