/*
 * Implements the ProtobufField annotation interface as a plain object carrying a field tag and an
 * integer encoding, which the encoder reads to choose each field's key and wire form. Equality and
 * hash code depend on both values, and toString renders them in annotation style.
 */
package app.protobuf;

import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

public final class ProtobufConfig implements ProtobufField {
    public final int tag;
    public final Protobuf$IntEncoding intEncoding;

    public ProtobufConfig(int tag, Protobuf$IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final Class annotationType() {
        return ProtobufField.class;
    }

    @Override
    public final boolean equals(Object o) {
        // Identical references are equal at once; otherwise both the tag and the encoding must
        // match.
        if (this != o) {
            if (o instanceof ProtobufConfig) {
                ProtobufConfig that = (ProtobufConfig) o;
                if (this.tag == that.tag && this.intEncoding.equals(that.intEncoding)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return (this.intEncoding.hashCode() ^ 0x79ad669e) + (this.tag ^ 0xde0d66);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("@com.google.firebase.encoders.proto.Protobuf(tag=");
        sb.append(this.tag);
        sb.append("intEncoding=");
        sb.append(this.intEncoding);
        sb.append(")");
        return sb.toString();
    }

}
