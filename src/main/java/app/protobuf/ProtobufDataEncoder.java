/*
 * Serializes objects into protobuf wire format on the current output stream. writeValue picks the
 * encoding from each value's runtime type, looking up field tags and integer encodings in the
 * ProtobufConfig attached to each FieldKey. Nested messages are encoded once into a counting
 * stream to learn their length and then again for real, with the output field swapped and restored
 * around the first pass. Registered value writers receive the single shared ValueEncoderContext,
 * which routes one value back into this encoder.
 */
package app.protobuf;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.firebase.encoders.EncodingException;

import app.encode.FieldKey;
import app.encode.FieldWriter;
import app.encode.ObjectWriter;
import app.encode.ValueWriter;
import app.encode.ValueWriterBase;
import app.encode.util.MapEntryWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufDataEncoder implements FieldWriter {
    public static final FieldKey KEY_DESCRIPTOR;
    public static final FieldKey VALUE_DESCRIPTOR;
    public static final MapEntryWriter MAP_ENTRY_ENCODER;
    public static final Charset UTF_8;
    /**
     * Keyed by exact runtime class, as looked up with getClass(), so a subclass needs its own
     * entry.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectWriter fallbackEncoder;
    /**
     * One context is reused for every value writer call; writeValue resets its fields before each
     * use.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);
    /**
     * Replaced temporarily by writeNestedMessage while a nested message is measured.
     */
    public OutputStream output;

    public ProtobufDataEncoder(ByteArrayOutputStream outOutputStream, HashMap objectEncoders, HashMap valueEncoders, ObjectWriter fallbackEncoder) {
            this.output = outOutputStream;
            this.objectEncoders = objectEncoders;
            this.valueEncoders = valueEncoders;
            this.fallbackEncoder = fallbackEncoder;
        }

        /**
         * A null value writes nothing. With skipDefault, empty strings, zero numbers, false and
         * empty byte arrays are omitted.
         */
        public final void writeValue(FieldKey field, Object value, boolean skipDefault) throws IOException {
            if (value != null) {
                int tag;
                if (value instanceof CharSequence) {
                    CharSequence str = (CharSequence)value;
                    if (skipDefault && str.length() == 0) {
                        return;
                    }

                    tag = protobufTag(field);
                    // The key is the tag shifted left by three bits plus wire type 2 for
                    // length-delimited data, so tag 3 gives 26.
                    this.writeVarint32(tag << 3 | 2);
                    byte[] encoded = str.toString().getBytes(UTF_8);
                    // The length counts UTF-8 bytes, not characters: "é" is one character but two
                    // bytes.
                    this.writeVarint32(encoded.length);
                    this.output.write(encoded);
                } else {
                    Iterator iterator;
                    if (value instanceof Collection) {
                        iterator = ((Collection)value).iterator();

                        while(iterator.hasNext()) {
                            Object element = iterator.next();
                            // Each element repeats the same field and is written with skipDefault
                            // false, so zero or empty elements stay in the list.
                            this.writeValue(field, element, false);
                        }
                    } else if (value instanceof Map) {
                        iterator = ((Map)value).entrySet().iterator();

                        while(iterator.hasNext()) {
                            Map.Entry<?, ?> entry = (Map.Entry)iterator.next();
                            // Each map entry is written as its own nested message under the same
                            // field.
                            this.writeNestedMessage(MAP_ENTRY_ENCODER, field, entry, false);
                        }
                    } else {
                        double number;
                        if (value instanceof Double) {
                            number = (Double)value;
                            if (!skipDefault || number != 0.0D) {
                                tag = protobufTag(field);
                                // Wire type 1: eight little-endian bytes follow the key.
                                this.writeVarint32(tag << 3 | 1);
                                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(number).array());
                            }
                        } else {
                            float fp32;
                            if (value instanceof Float) {
                                fp32 = (Float)value;
                                if (!skipDefault || fp32 != 0.0F) {
                                    tag = protobufTag(field);
                                    // Wire type 5: four little-endian bytes follow the key.
                                    this.writeVarint32(tag << 3 | 5);
                                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(fp32).array());
                                }
                            } else if (value instanceof Number) {
                                // Double and Float are tested first, so only other Number types
                                // reach this widening to long.
                                long num = ((Number)value).longValue();
                                this.writeLongField(field, num, skipDefault);
                            } else if (value instanceof Boolean) {
                                boolean b = (Boolean)value;
                                this.writeIntField(field, b ? 1 : 0, skipDefault);
                            } else {
                                byte[] bytes;
                                if (value instanceof byte[]) {
                                    bytes = (byte[])value;
                                    if (!skipDefault || bytes.length != 0) {
                                        tag = protobufTag(field);
                                        this.writeVarint32(tag << 3 | 2);
                                        this.writeVarint32(bytes.length);
                                        this.output.write(bytes);
                                    }
                                } else {
                                    // Lookup order: registered object encoders, then value
                                    // encoders, then the dropped-event reason, then enums, and
                                    // finally the fallback object encoder.
                                    ObjectWriter objectEncoder = (ObjectWriter)this.objectEncoders.get(value.getClass());
                                    if (objectEncoder != null) {
                                        this.writeNestedMessage(objectEncoder, field, value, skipDefault);
                                    } else {
                                        ValueWriterBase valueEncoder = (ValueWriter)this.valueEncoders.get(value.getClass());
                                        if (valueEncoder != null) {
                                            ValueEncoderContext context = this.valueContext;
                                            // Resetting valueAdded lets the writer add exactly one
                                            // value under this field.
                                            context.valueAdded = false;
                                            context.field = field;
                                            context.skipDefault = skipDefault;
                                            valueEncoder.write(value, context);
                                        } else if (value instanceof LogEventDropped$Reason) {
                                            // The reason and enum cases always skip zero, so a
                                            // reason value of 0 or an enum with ordinal 0 writes
                                            // nothing even when the caller asked to keep defaults.
                                            this.writeIntField(field, ((LogEventDropped$Reason)value).a(), true);
                                        } else if (value instanceof Enum) {
                                            this.writeIntField(field, ((Enum)value).ordinal(), true);
                                        } else {
                                            this.writeNestedMessage(this.fallbackEncoder, field, value, skipDefault);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        @Override
        public final FieldWriter add(FieldKey field, Object value) throws IOException {
            // The public entry points always skip default values.
            this.writeValue(field, value, true);
            return this;
        }

        @Override
        public final FieldWriter addLong(FieldKey field, long value) throws IOException {
            this.writeLongField(field, value, true);
            return this;
        }

        /**
         * Emits seven bits per byte, lowest group first, setting the high bit while more bytes
         * follow; 300 becomes 0xAC 0x02. The unsigned shift ends every negative int after five
         * bytes.
         */
        public final void writeVarint32(int value) throws IOException {
            for(; (value & ~0x7f) != 0; value >>>= 7) {
                this.output.write(value & 0x7f | 0x80);
            }

            this.output.write(value & 0x7f);
        }

        public final void writeVarint64(long inputValue) throws IOException {
            long value;
            // Uses the same scheme for 64 bits; a negative long takes ten bytes.
            for(value = inputValue; (value & -128L) != 0L; value >>>= 7) {
                this.output.write((int)value & 127 | 128);
            }

            this.output.write((int)value & 127);
        }

        /**
         * The value is encoded twice, the first time only to measure it, so its writer must
         * produce the same bytes each time. Each nesting level doubles the work done for the
         * levels inside it.
         */
        public final void writeNestedMessage(ObjectWriter objectEncoderContext, FieldKey field, Object value, boolean skipDefault) throws IOException {
            CountingStream out = new CountingStream();
            out.count = 0L;
            long size;
            try {
                OutputStream previousOutput = this.output;
                this.output = out;

                try {
                    objectEncoderContext.write(value, this);
                } finally {
                    // Restoring the stream in finally keeps later writes going to the real stream
                    // even when the measuring pass throws.
                    this.output = previousOutput;
                }

                size = out.count;
            } catch (Throwable error) {
                try {
                    out.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }

                throw error;
            }

            out.close();
            // An empty nested message is dropped entirely when skipDefault is set.
            if (!skipDefault || size != 0L) {
                int tag = protobufTag(field);
                this.writeVarint32(tag << 3 | 2);
                // The length goes out as a varint before the second, real encoding pass.
                this.writeVarint64(size);
                objectEncoderContext.write(value, this);
            }
        }

        /**
         * Throws EncodingException when the field carries no protobuf config; the cast assumes any
         * config present is a ProtobufConfig.
         */
        public static int protobufTag(FieldKey field) {
            ProtobufField protobuf = (ProtobufField)field.annotations.get(ProtobufField.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            } else {
                return ((ProtobufConfig) protobuf).tag;
            }
        }

        public final void writeIntField(FieldKey field, int num, boolean skipDefault) throws IOException {
            if (!skipDefault || num != 0) {
                ProtobufField protobuf = (ProtobufField)field.annotations.get(ProtobufField.class);
                if (protobuf == null) {
                    throw new EncodingException("Field has no @Protobuf config");
                } else {
                    ProtobufConfig config = (ProtobufConfig) protobuf;
                    int tag = config.tag;
                    // The mapped case selects the wire form: 1 is a plain varint, 2 a ZigZag
                    // varint, and 3 fixed 32-bit little-endian; any other mapped value writes
                    // nothing.
                    switch (ProtobufSwitchMap.intEncodingOrdinals[config.intEncoding.ordinal()]) {
                        case 1:
                            // Wire type 0 leaves the three low bits of the key clear.
                            this.writeVarint32(tag << 3);
                            this.writeVarint32(num);
                            break;
                        case 2:
                            this.writeVarint32(tag << 3);
                            // ZigZag folds the sign into the low bit so small negatives stay
                            // short: -1 becomes 1, 1 becomes 2, and -2 becomes 3.
                            this.writeVarint32(num << 1 ^ num >> 31);
                            break;
                        case 3:
                            this.writeVarint32(tag << 3 | 5);
                            this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(num).array());
                    }

                }
            }
        }

        public final void writeLongField(FieldKey field, long num, boolean skipDefault) throws IOException {
            if (!skipDefault || num != 0L) {
                ProtobufField protobuf = (ProtobufField)field.annotations.get(ProtobufField.class);
                if (protobuf == null) {
                    throw new EncodingException("Field has no @Protobuf config");
                } else {
                    ProtobufConfig config = (ProtobufConfig) protobuf;
                    int tag = config.tag;
                    switch (ProtobufSwitchMap.intEncodingOrdinals[config.intEncoding.ordinal()]) {
                        case 1:
                            this.writeVarint32(tag << 3);
                            this.writeVarint64(num);
                            break;
                        case 2:
                            this.writeVarint32(tag << 3);
                            // 64-bit ZigZag uses an arithmetic shift by 63 to spread the sign bit.
                            this.writeVarint64(num << 1 ^ num >> 63);
                            break;
                        case 3:
                            // The fixed form for longs uses wire type 1 and eight bytes.
                            this.writeVarint32(tag << 3 | 1);
                            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(num).array());
                    }

                }
            }
        }

        static {
            UTF_8 = Charset.forName("UTF-8");
            // Builds the "key" and "value" field descriptors with tags 1 and 2, each carrying an
            // unmodifiable copy of its annotation map.
            DialogBuilder keyBuilder = DialogBuilder.create();
            keyBuilder.tag = 1;
            ProtobufConfig keyConfig = keyBuilder.build();
            HashMap keyAnnotations = new HashMap<>();
            keyAnnotations.put(ProtobufField.class, keyConfig);
            KEY_DESCRIPTOR = new FieldKey("key", Collections.unmodifiableMap(new HashMap<>(keyAnnotations)));
            DialogBuilder valueBuilder = DialogBuilder.create();
            valueBuilder.tag = 2;
            ProtobufConfig valueConfig = valueBuilder.build();
            HashMap valueAnnotations = new HashMap<>();
            valueAnnotations.put(ProtobufField.class, valueConfig);
            VALUE_DESCRIPTOR = new FieldKey("value", Collections.unmodifiableMap(new HashMap<>(valueAnnotations)));
            MAP_ENTRY_ENCODER = new MapEntryWriter(1);
        }

    }
