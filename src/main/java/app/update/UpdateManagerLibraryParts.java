package app.update;

import runtime.BackendContext;
import runtime.Navigator;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import androidx.appcompat.widget.A_2;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.internal.ads.e0_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.play_billing.C0_2;
import com.google.android.gms.internal.play_billing.D0_2;
import com.google.android.gms.internal.play_billing.F0_2;
import com.google.android.gms.internal.play_billing.K0_2;
import com.google.android.gms.internal.play_billing.L0;
import com.google.android.gms.internal.play_billing.P0_2;
import com.google.android.gms.internal.play_billing.R0_2;
import com.google.android.gms.internal.play_billing.S0_2;
import com.google.android.gms.internal.play_billing.T0_2;
import com.google.android.gms.internal.play_billing.W0_2;
import com.google.android.gms.internal.play_billing.Y_2;

import common.PurchaseResult;

import decode.DecodeException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

import app.detail.AppInfoCollector;
import app.pkgs.PurchaseHandler;
import app.util2.JsonBundleHelpers;
import app.annotation.AnnotationReader;
import app.diagnostics.DiagnosticsHelper;
import app.holder.ListUtil;
import app.holder.TaggedHolder;
import constraint.Constraint;
import constraint.ConstraintSet;
import constraint.CustomAttributes;
import destination.BackendDestination;
import dex.DexData;
import diagnostics.DiagnosticTask;
import encoding.EncodingName;
import jvm.model.FieldDescriptor;
import jvm.model.MethodDescriptor;
import logging.SignatureCheckResult;

/**
 * Library roles (datatransport backends, measurement, Play Billing logger and purchases listener,
 * constraint sets, dex encoded values, gradient stops) that R8 merged into UpdateManager. Nothing
 * of the app calls them, so they are kept out of the build.
 */
public class UpdateManagerLibraryParts {
    public final int kind;
    public Object data;
    public Object extra;


    public UpdateManagerLibraryParts() {
        this.kind = 12;
    }

    public CctBackendFactory getBackendFactory(String name) {
        // The backend map is built on the first call and cached in extra, even when empty. Later
        // metadata changes are not seen.
        if (this.extra == null) {
            Context root = (Context) this.data;
            BaseBundle metaData;
            try {
                PackageManager packageManager = root.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 is PackageManager.GET_META_DATA. Without it serviceInfo.metaData
                    // would be null.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(root,
                            TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        metaData = serviceInfo.metaData;
                    } else {
                        metaData = null;
                    }
                } else {
                    metaData = null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                metaData = null;
            }
            if (metaData == null) {
                this.extra = Collections.EMPTY_MAP;
            } else {
                HashMap map2 = new HashMap();
                for (String key : metaData.keySet()) {
                    Object value2 = metaData.get(key);
                    // Keys look like "backend:<class>" and values list backend names separated by
                    // commas. For example, "backend:x.F" with value "cct, cct2" maps both "cct"
                    // and "cct2" to "x.F". Blank entries are skipped, and substring(8) drops the
                    // 8-character prefix.
                    if (value2 instanceof String && key.startsWith("backend:")) {
                        for (String part : ((String) value2).split(",", -1)) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                map2.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                this.extra = map2;
            }
        }
        String str = (String) ((Map) this.extra).get(name);
        if (str == null) {
            return null;
        }
        // Any reflection failure yields null rather than an exception, so callers must handle a
        // missing backend.
        try {
            return Class.forName(str).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            new StringBuilder("Class ").append(str).append(" is not found.");
        } catch (IllegalAccessException e) {
            new StringBuilder("Could not instantiate ").append(str).append(".");
        } catch (InstantiationException e) {
            new StringBuilder("Could not instantiate ").append(str).append(".");
        } catch (NoSuchMethodException e) {
            "Could not instantiate ".concat(str);
        } catch (InvocationTargetException e) {
            "Could not instantiate ".concat(str);
        }
        return null;
    }

    @Override
    public AppInfoCollector e(o_2 value) {
        AppInfoCollector collector = ((AppInfoCollector) this.data).createChild();
        collector.setValue((String) this.extra, value);
        return collector;
    }

    public String getPath() {
        Uri uri = (Uri) this.data;
        if (uri != null) {
            return uri.getPath();
        }
        // Integer.toHexString(0) is "0", so a missing Uri yields the string "0" and never null.
        return Integer.toHexString(0);
    }

    public void sendEvents(PurchaseResult result, List purchases) {
        ((PurchaseHandler) this.extra).handlePurchases(result, purchases, "a", (e0_2) this.data);
    }

    public void parseConstraintSet(Context context, XmlResourceParser parser) {
        ConstraintSet constraintSet = new ConstraintSet();
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            // Only the first "id" attribute is handled, and the method returns after it. Without
            // one, nothing is stored.
            if ("id".equals(parser.getAttributeName(i))) {
                String attributeValue = parser.getAttributeValue(i);
                int id;
                // An id with '/', such as "@+id/name", is looked up as a resource. getIdentifier
                // returns 0, not -1, when the name is unknown.
                if (attributeValue.contains("/")) {
                    String resName = attributeValue.substring(attributeValue.indexOf('/') + 1);
                    id = context.getResources().getIdentifier(resName, "id", context.getPackageName());
                } else {
                    id = -1;
                }
                // Without '/', the first character is dropped and the rest is parsed as a decimal.
                // For example, "@12" gives 12, while a non-numeric rest throws
                // NumberFormatException.
                if (id == -1) {
                    if (attributeValue.length() > 1) {
                        id = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                try {
                    Constraint constraint = null;
                    // XmlPullParser event types: 0 is START_DOCUMENT, 1 END_DOCUMENT, 2 START_TAG,
                    // 3 END_TAG. Parsing starts at the parser's current event.
                    for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                        if (eventType == 0) {
                            parser.getName();
                        } else if (eventType == 2) {
                            String name = parser.getName();
                            int tag;
                            switch (name) {
                                case "Constraint":
                                    tag = 0;
                                    break;
                                case "Guideline":
                                    tag = 1;
                                    break;
                                case "Barrier":
                                    tag = 2;
                                    break;
                                case "PropertySet":
                                    tag = 3;
                                    break;
                                case "Transform":
                                    tag = 4;
                                    break;
                                case "Layout":
                                    tag = 5;
                                    break;
                                case "Motion":
                                    tag = 6;
                                    break;
                                case "CustomAttribute":
                                    tag = 7;
                                    break;
                                default:
                                    tag = -1;
                                    break;
                            }
                            switch (tag) {
                                case 0:
                                    constraint = ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser));
                                    break;
                                case 1:
                                    constraint = ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser));
                                    constraint.layout.isGuideline = true;
                                    break;
                                case 2:
                                    constraint = ConstraintSet.createConstraint(context, Xml.asAttributeSet(parser));
                                    constraint.layout.helperType = 1;
                                    break;
                                case 3:
                                    // Child tags only fill the Constraint opened before them.
                                    // Outside one, the error reports the parser's line.
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 4:
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 5:
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 6:
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(parser));
                                    break;
                                case 7:
                                    if (constraint == null) {
                                        throw new RuntimeException("XML parser error must be within a Constraint "
                                                + parser.getLineNumber());
                                    }
                                    CustomAttributes.parse(context, parser, constraint.customAttributes);
                                    break;
                                default:
                                    break;
                            }
                        } else if (eventType == 3) {
                            String name = parser.getName();
                            // The closing ConstraintSet tag ends the loop and leaves the parser on
                            // that tag.
                            if ("ConstraintSet".equals(name)) {
                                break;
                            }
                            // A closing Constraint tag (any case) stores the built constraint by
                            // its viewId and clears it, so later child tags must sit inside a new
                            // Constraint.
                            if (name.equalsIgnoreCase("Constraint")) {
                                constraintSet.constraints.put(constraint.viewId, constraint);
                                constraint = null;
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    // Parser errors are only printed. The partly filled set is still stored under
                    // the id.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ((SparseArray) this.extra).put(id, constraintSet);
                return;
            }
        }
    }

    // Reads numBytes little-endian bytes; widens to minWidth bytes or sign-extends to a long.
    public long readVarInt(int numBytes, int minWidth, boolean signExtend) {
        // Bytes arrive least-significant first. For example, 2 bytes 0x34, 0x82 give 0x8234, and
        // with signExtend the top bit of 0x82 fills bytes 2 to 7 with 0xFF, giving -32204.
        long result = 0;
        long lastByte = 0;
        int i = 0;
        while (i < numBytes) {
            lastByte = (long)(((ByteBuffer) ((A_2) this.data).c).get() & 255);
            result = result | (lastByte << i * 8);
            i++;
        }
        // A nonzero minWidth shifts the value left one byte per missing byte, because dex drops
        // low-order zero bytes of floats and doubles. For example, 0x80, 0x3F with minWidth 4 give
        // 0x3F800000, which is 1.0f.
        if (minWidth != 0) {
            while (i < minWidth) {
                result = result << 8;
                i++;
            }
            return result;
        }
        if (signExtend && (lastByte & 128) != 0) {
            while (i < 8) {
                result = result | 255L << i * 8;
                i++;
            }
        }
        return result;
    }

    // Decodes one dex encoded_value: low 5 bits are the type, high 3 bits the size argument.
    public Object decodeValue() throws DecodeException {
        A_2 reader = (A_2) this.data;
        DexData dexData = (DexData) this.extra;
        byte value = ((ByteBuffer) reader.c).get();
        // For example, the byte 0x24 gives type 4 (int) and valueArg 1, so the int is 2 bytes
        // long.
        int type = value & 0x1f;
        int valueArg = (value & 0xe0) >> 5;
        int size = valueArg + 1;
        switch (type) {
            case 0:
                // A byte value always takes exactly one following byte, whatever valueArg says.
                return ((ByteBuffer) reader.c).get();
            case 2:
                return (short) (int) readVarInt(size, 0, true);
            case 3:
                // Char is zero-extended, unlike short and int, which are sign-extended.
                return (char) (int) readVarInt(size, 0, false);
            case 4:
                return (int) readVarInt(size, 0, true);
            case 6:
                return readVarInt(size, 0, true);
            case 16:
                return Float.intBitsToFloat((int) readVarInt(size, 4, false));
            case 17:
                return Double.longBitsToDouble(readVarInt(size, 8, false));
            case 23:
                return dexData.getString((int) readVarInt(size, 0, false));
            case 24:
                return dexData.getTypeName((int) readVarInt(size, 0, false));
            // Types 25 (field) and 27 (enum) both resolve to a field descriptor, since an enum
            // constant is its field.
            case 25:
            case 27:
                return FieldDescriptor.getByIndex(dexData, (int) readVarInt(size, 0, false));
            case 26:
                return MethodDescriptor.getByIndex(dexData, (int) readVarInt(size, 0, false));
            case 28: {
                // An array holds a count followed by that many nested values, each decoded
                // recursively, so deep nesting grows the stack.
                int count = JsonBundleHelpers.readVarint(reader);
                ArrayList list = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    list.add(decodeValue());
                }
                return list;
            }
            case 29:
                return AnnotationReader.readAnnotation(dexData, reader, false);
            case 30:
                return null;
            case 31:
                // For a boolean the value lives in valueArg itself and no bytes follow.
                return valueArg == 1;
            default:
                throw new DecodeException("Unknown encoded value type: 0x" + Integer.toHexString(type));
        }
    }

    /**
     * The int set through L0.p is written back to data, so it stays in every later send. The long
     * set through L0.r applies only to this send, and only when nonzero.
     */
    public void sendWithIntField(D0_2 event, int intValue, long longValue) {
        try {
            Y_2 metadataBuilder = (K0_2) ((L0) this.data).g();
            metadataBuilder.d();
            L0.p((L0) metadataBuilder.b, intValue);
            L0 metadata = (L0) metadataBuilder.a();
            this.data = metadata;
            if (longValue != 0L) {
                Y_2 metadataBuilder2 = (K0_2) metadata.g();
                metadataBuilder2.d();
                L0.r((L0) metadataBuilder2.b, longValue);
                metadata = (L0) metadataBuilder2.a();
            }
            sendProto(event, metadata);
        } catch (Throwable th) {
            int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
        }
    }

    /**
     * Nothing is written back to data here. The flag and the long affect only this one event.
     */
    public void sendWithLongAndFlag(D0_2 event, long longValue, boolean flag) {
        try {
            Y_2 eventBuilder = (C0_2) event.g();
            Y_2 detailsBuilder = (P0_2) event.o().g();
            detailsBuilder.d();
            R0_2.n((R0_2) detailsBuilder.b, flag);
            eventBuilder.d();
            D0_2.r((D0_2) eventBuilder.b, (R0_2) detailsBuilder.a());
            D0_2 build = (D0_2) eventBuilder.a();
            L0 metadata;
            if (longValue == 0L) {
                metadata = (L0) this.data;
            } else {
                Y_2 metadataBuilder = (K0_2) ((L0) this.data).g();
                metadataBuilder.d();
                L0.r((L0) metadataBuilder.b, longValue);
                metadata = (L0) metadataBuilder.a();
            }
            sendProto(build, metadata);
        } catch (Throwable th) {
            int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
        }
    }

    /**
     * Like sendWithIntField, the int persists in data, while the flag and the nonzero long apply
     * only to this send.
     */
    public void sendWithIntLongFlag(D0_2 event, int intValue, long longValue, boolean flag) {
        try {
            Y_2 metadataBuilder = (K0_2) ((L0) this.data).g();
            metadataBuilder.d();
            L0.p((L0) metadataBuilder.b, intValue);
            this.data = (L0) metadataBuilder.a();
            Y_2 eventBuilder = (C0_2) event.g();
            Y_2 detailsBuilder = (P0_2) event.o().g();
            detailsBuilder.d();
            R0_2.n((R0_2) detailsBuilder.b, flag);
            eventBuilder.d();
            D0_2.r((D0_2) eventBuilder.b, (R0_2) detailsBuilder.a());
            D0_2 build = (D0_2) eventBuilder.a();
            L0 metadata;
            if (longValue == 0L) {
                metadata = (L0) this.data;
            } else {
                Y_2 metadataBuilder2 = (K0_2) ((L0) this.data).g();
                metadataBuilder2.d();
                L0.r((L0) metadataBuilder2.b, longValue);
                metadata = (L0) metadataBuilder2.a();
            }
            sendProto(build, metadata);
        } catch (Throwable th) {
            int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
        }
    }

    public void sendMetadata(W0_2 value) {
        try {
            SignatureCheckResult logger = (SignatureCheckResult) this.extra;
            S0_2 listBuilder = T0_2.t();
            listBuilder.e((L0) this.data);
            listBuilder.d();
            T0_2.r((T0_2) listBuilder.b, value);
            logger.send((T0_2) listBuilder.a());
        } catch (Throwable th) {
            int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
        }
    }

    /**
     * A null event is dropped silently.
     */
    public void sendProto(D0_2 event, L0 metadata) {
        if (event == null) {
            return;
        }
        try {
            S0_2 listBuilder = T0_2.t();
            listBuilder.e(metadata);
            listBuilder.d();
            T0_2.n((T0_2) listBuilder.b, event);
            T0_2 message = (T0_2) listBuilder.a();
            ((SignatureCheckResult) this.extra).send(message);
        } catch (Throwable th) {
            int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return "Bounds{lower=" + this.data + " upper=" + this.extra + "}";
            default:
                return super.toString();
        }
    }

    public void sendOtherProto(F0_2 event, L0 metadata) {
        if (event == null) {
            return;
        }
        try {
            S0_2 listBuilder = T0_2.t();
            listBuilder.e(metadata);
            listBuilder.d();
            T0_2.o((T0_2) listBuilder.b, event);
            ((SignatureCheckResult) this.extra).send((T0_2) listBuilder.a());
        } catch (Throwable th) {
            int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
        }
    }

    public UpdateManagerLibraryParts(int kind, Object data) {
        this.kind = kind;
        this.extra = null;
        this.data = data;
    }

    public UpdateManagerLibraryParts(int kind, Object data, Object extra, boolean marker) {
        this.kind = kind;
        this.data = data;
        this.extra = extra;
    }

    public UpdateManagerLibraryParts(Object extra, int kind, Object data) {
        this.kind = kind;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Transport setup failures, including an unsupported encoding, are caught and recorded as
     * logger.failed instead of escaping the constructor.
     */
    public UpdateManagerLibraryParts(Context context, L0 metadata) {
        this.kind = 8;
        SignatureCheckResult logger = new SignatureCheckResult(6);
        try {
            Navigator.initialize(context);
            TaggedHolder factory = Navigator.getInstance().newFactory(BackendDestination.INSTANCE);
            EncodingName encoding = new EncodingName("proto");
            DiagnosticsHelper transformer = new DiagnosticsHelper(23);
            Set supportedEncodings = (Set) factory.supportedEncodings;
            // Only the "proto" encoding is accepted. Any other throws and ends as a failed logger.
            if (!supportedEncodings.contains(encoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding, supportedEncodings));
            }
            logger.transport = new TaggedHolder((BackendContext) factory.backendContext, encoding, transformer, (Navigator) factory.runtime);
        } catch (Throwable e) {
            logger.failed = true;
        }
        this.extra = logger;
        this.data = metadata;
    }

    public UpdateManagerLibraryParts(String str, ListUtil listUtil, DiagnosticTask diagnosticTask) {
        this.kind = 5;
        this.extra = str;
        this.data = listUtil;
    }

    /**
     * Colors and positions are parallel lists. Positions must be at least as long as colors, and a
     * null element fails on unboxing.
     */
    public UpdateManagerLibraryParts(ArrayList colors, ArrayList positions) {
        this.kind = 1;
        int length = colors.size();
        this.data = new int[length];
        this.extra = new float[length];
        for (int i = 0; i < length; i = i + 1) {
            ((int[]) this.data)[i] = ((Integer) colors.get(i)).intValue();
            ((float[]) this.extra)[i] = ((Float) positions.get(i)).floatValue();
        }
    }

    /**
     * Two stops are placed at 0 and 1.
     */
    public UpdateManagerLibraryParts(int start, int end) {
        this.kind = 1;
        this.data = new int[]{start, end};
        this.extra = new float[]{0.0f, 1.0f};
    }

    /**
     * Three stops are placed at 0, 0.5 and 1.
     */
    public UpdateManagerLibraryParts(int first, int middle, int end) {
        this.kind = 1;
        this.data = new int[]{first, middle, end};
        this.extra = new float[]{0.0f, 0.5f, 1.0f};
    }
}
