/*
 * Bundles many unrelated roles in one class: kind picks the role, data holds that role's object
 * and flags its integer state, and the constructors set these up per role. Dialog callers fill
 * AlertParams through the setters and then call createDialog, which copies the collected values
 * into a new dialog's controller. Other roles use flags as a hash mask (internSubstring, get,
 * put), a cursor (hasNext, next), a byte counter (readVarint), an id counter (register) or access
 * bits (toAccessString, toString, clearFlag). getBillingOverride sends a one-way binder call whose
 * answer comes back through the wrapped callback.
 */
package billing.override;

import app.accessibility2.ResultListener;
import app.ads.AppContext;
import app.compat.OnViewFilter;
import app.detail.Logger2;
import app.dialog.AlertDialogInstance;
import app.dialog.AlertParams;
import app.dialog.ChoiceItemAdapter;
import app.dialog.DialogController;
import app.dialog.ItemClickHandler;
import app.graph.EntryTable;
import app.holder.TaggedHolder;
import app.json.JsonMaps;
import app.json.MapWriter;
import app.pkgs.AppInfoLoader;
import app.protobuf.ProtobufConfig;
import app.proxy.ProxyBase;
import app.registry.Entry;
import app.registry.Registry;
import app.status.StatusTracker;
import app.task.CommandResult;
import app.text.TextFormat;
import app.update.UpdateInfo;
import app.work.util.WorkUtils;

import util.bytes.IntBitSet;
import util.bytes.IntSource;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Parcel;
import android.util.JsonWriter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.internal.ads.Ab;
import com.google.android.gms.internal.ads.e0_2;
import com.google.android.gms.internal.ads.zzacg;
import com.google.android.gms.internal.ads.zzacs;
import com.google.android.gms.internal.ads.zzed;
import com.google.android.gms.internal.ads.zzfga;
import com.google.android.gms.internal.ads.zzgee;
import com.google.android.gms.internal.play_billing.d1_2;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.encoders.proto.Protobuf;

import code.info.access.AFType;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Shared implementation whose behaviour is selected by {@code kind}; {@code flags} and
 * {@code data} are interpreted per kind.
 */
public final class DialogBuilder implements ResultListener, zzgee, Ab, OnViewFilter, MapWriter, Registry {
    /**
     * Role selector: hasNext, next and toString branch on it, and the single-int constructor picks
     * its table or buffer from it.
     */
    public int kind;
    /**
     * Per-role integer: hash mask for the symbol table and type map, cursor for iteration, running
     * byte count for readVarint, id counter for register, access bits for kind 5, or dialog theme
     * for kind 14.
     */
    public int flags;
    /**
     * Per-role object, cast on every use to the type the calling method expects, so a method meant
     * for another role fails with a ClassCastException when data holds a different type.
     */
    public Object data;

    /**
     * Leaves flags at 0, so register numbers from 1 and readVarint counts bytes from zero.
     */
    public DialogBuilder(int kind, Object data) {
        this.kind = kind;
        this.data = data;
        flags = 0;
    }

    /**
     * Uses the constructor that leaves flags 0 and data null, then sets the default integer
     * encoding, so build() later passes 0 and IntEncoding.DEFAULT.
     */
    public static DialogBuilder createDefault() {
        DialogBuilder builder = new DialogBuilder(16, false);
        builder.data = Protobuf.IntEncoding.DEFAULT;
        return builder;
    }

    /**
     * Button setters resolve the string resource immediately through the AlertParams context;
     * createDialog adds a button only when its text is non-null.
     */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = (AlertParams) this.data;
        alertParams.negativeButtonText = alertParams.context.getText(textId);
        alertParams.negativeButtonListener = onClickListener;
    }

    public void setNeutralButton(int textId, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = (AlertParams) this.data;
        alertParams.neutralButtonText = alertParams.context.getText(textId);
        alertParams.neutralButtonListener = onClickListener;
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = (AlertParams) this.data;
        alertParams.positiveButtonText = alertParams.context.getText(textId);
        alertParams.positiveButtonListener = onClickListener;
    }

    public void setTitle(int textId) {
        AlertParams alertParams = (AlertParams) this.data;
        alertParams.title = alertParams.context.getText(textId);
    }

    /**
     * Sends the operation held in flags to the billing override service as a one-way transaction,
     * writing the package name, the operation name and a binder wrapping callback. No reply is
     * read, so results reach the caller only through that callback. The returned string is a fixed
     * label, not a result.
     */
    public String getBillingOverride(d1_2 callback) {
        BillingController controller = (BillingController) this.data;
        int operation = this.flags;
        try {
            if (controller.overrideService == null) {
                // A missing service raises a NullPointerException here, which the catch below
                // handles like any transaction failure: it logs
                // BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION and calls a(0) on the callback, so the
                // callback is still invoked.
                throw null;
            }
            com.google.android.gms.internal.play_billing.g_2 service = controller.overrideService;
            String packageName = controller.context.getPackageName();
            // Maps operation codes 2 to 6 onto LAUNCH_BILLING_FLOW, ACKNOWLEDGE_PURCHASE,
            // CONSUME_ASYNC, IS_FEATURE_SUPPORTED and START_CONNECTION; any other value, including
            // 0 and 1, becomes QUERY_PRODUCT_DETAILS_ASYNC.
            String operationName = operation != 2
                    ? operation != 3
                    ? operation != 4
                    ? operation != 5 ? operation != 6 ? "QUERY_PRODUCT_DETAILS_ASYNC" : "START_CONNECTION" : "IS_FEATURE_SUPPORTED"
                    : "CONSUME_ASYNC" : "ACKNOWLEDGE_PURCHASE" : "LAUNCH_BILLING_FLOW";
            BillingOverrideCallback overrideCallback = new BillingOverrideCallback(callback);
            ProxyBase proxy = (com.google.android.gms.internal.play_billing.e_2) service;
            Parcel parcel = proxy.obtainParcel();
            // Parcel values are read back in write order, so package name, operation name and
            // callback binder must stay in this sequence.
            parcel.writeString(packageName);
            parcel.writeString(operationName);
            int unused = com.google.android.gms.internal.play_billing.d_2.a;
            parcel.writeStrongBinder(overrideCallback);
            try {
                // Transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY, so transact
                // returns without waiting and no reply parcel is passed; the finally recycles the
                // request parcel even when transact throws.
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Exception e) {
            controller.logFailure(zzie.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, 28, UpdateReceiver.CALL_FAILED);
            int unused = com.google.android.gms.internal.play_billing.o_2.a;
            callback.a(0);
        }
        return "billingOverrideService.getBillingOverride";
    }

    /** Reads a variable-length integer whose length is encoded by the leading one bit of the first byte. */
    public long readVarint(zzacs input) throws IOException {
        zzed buffer = (zzed) this.data;
        byte[] bytes = buffer.zzN();
        zzacg reader = (zzacg) input;
        int index = 0;
        // Reads only the first byte into slot 0 of the buffer; its leading bits decide how many
        // more bytes follow.
        reader.zzm(bytes, 0, 1, false);
        int firstByte = buffer.zzN()[0] & 0xff;
        // A zero first byte has no marker bit, so no length can be derived; Long.MIN_VALUE signals
        // that and flags is left unchanged.
        if (firstByte != 0) {
            int mask = 128;
            int extraBytes = 0;
            int length;
            // Scans from bit 0x80 downward for the first set bit: extraBytes counts the clear bits
            // passed and length is the total byte count. For 0x40, bit 0x80 is clear so mask
            // becomes 0x40 with extraBytes 1, then that bit matches and length is 2.
            while (true) {
                length = extraBytes + 1;
                if ((firstByte & mask) != 0) {
                    break;
                }
                mask >>= 1;
                extraBytes = length;
            }
            // Clears the marker bit and keeps the remaining bits of the first byte as the most
            // significant part; a first byte of 0x81 gives 1 with no extra bytes.
            long value = firstByte & ~mask;
            reader.zzm(buffer.zzN(), 1, extraBytes, false);
            // Appends the extra bytes, read into slots 1 onward, big-endian: first byte 0x40 then
            // 0x05 gives (0 << 8) + 5 = 5. A non-zero first byte allows at most seven extra bytes,
            // eight in total.
            while (index < extraBytes) {
                index++;
                value = (buffer.zzN()[index] & 0xff) + (value << 8);
            }
            // flags accumulates the total bytes consumed across calls, marker byte included, so
            // calls reading 2 and then 1 bytes raise flags by 3.
            flags += length;
            return value;
        }
        return Long.MIN_VALUE;
    }

    /**
     * Numbers each registration with the pre-incremented flags, so the first one after
     * construction with flags 0 gets 1. It then appends the entry to the table's list and puts the
     * node at the entry's index in the node array, which must be within that array.
     */
    @Override
    public void register(Entry entry, Entry entry2) {
        e0_2 node = new e0_2();
        node.e = new ArrayList<>();
        node.a = ++this.flags;
        node.c = entry;
        node.b = entry2;
        EntryTable table = (EntryTable) this.data;
        ((ArrayList) table.entries).add(entry);
        ((e0_2[]) table.nodes)[entry.index] = node;
    }

    /**
     * Looks up a single slot, flags & hash, with no probing. A hit needs equal hash, equal length
     * and equal characters; a different string in an occupied slot gets a fresh uninterned copy
     * while the slot keeps its first occupant. An empty slot stores and returns the interned
     * substring.
     */
    public String internSubstring(int offset, int length, String s, int hash) {
        int slot = flags & hash;
        CommandResult[] symbols = (CommandResult[]) this.data;
        CommandResult commandResult = symbols[slot];
        if (commandResult != null) {
            String value = (String) commandResult.value;
            if (hash == commandResult.hash && length == ((char[]) commandResult.chars).length && s.regionMatches(offset, value, 0, length)) {
                return value;
            }
            char[] charArray = new char[length];
            s.getChars(offset, length + offset, charArray, 0);
            return new String(charArray);
        }
        // When length equals the whole string's length, s is interned as is, so a caller passing
        // the full length must pass offset 0; otherwise only the requested range is copied first.
        if (length != s.length()) {
            char[] charArray = new char[length];
            s.getChars(offset, length + offset, charArray, 0);
            s = new String(charArray);
        }
        String interned = s.intern();
        symbols[slot] = new CommandResult(interned, hash);
        return interned;
    }

    /**
     * Feature checks consult only the capabilities; the other string arguments are not read.
     */
    @Override
    public boolean c(String string, String string2, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureSupported(string);
    }

    /**
     * Passes flags to the behaviour's B and accepts every view.
     */
    @Override
    public boolean matches(View view) {
        ((BottomSheetBehavior) data).B(flags);
        return true;
    }

    @Override
    public boolean e(String string, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureRequired(string);
    }

    public boolean isAtLeast(int n) {
        return flags >= n;
    }

    /**
     * Pairs flags with the encoding held in data; createDefault supplies 0 and
     * IntEncoding.DEFAULT.
     */
    public ProtobufConfig build() {
        return new ProtobufConfig(flags, (Protobuf.IntEncoding) data);
    }

    /**
     * Creates the dialog from the AlertParams context and the theme kept in flags, then copies
     * only the values that were set, so unset fields keep the controller's defaults.
     */
    public AlertDialogInstance createDialog() {
        AlertParams alertParams;
        AlertDialogInstance dialog = new AlertDialogInstance((alertParams = (AlertParams) this.data).context, flags);
        View customTitleView = alertParams.customTitleView;
        DialogController controller = dialog.controller;
        // A custom title view replaces both the title text and the icon; those two are copied only
        // when no custom title view is set.
        if (customTitleView != null) {
            controller.customTitleView = customTitleView;
        } else {
            CharSequence title = alertParams.title;
            if (title != null) {
                controller.title = title;
                // The title is stored on the controller and also pushed into the title view when
                // that view is already present.
                TextView titleView = controller.titleView;
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable icon = alertParams.icon;
            if (icon != null) {
                controller.icon = icon;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    // 0 is View.VISIBLE, so the icon view is shown only when an icon is set.
                    iconView.setVisibility(0);
                    controller.iconView.setImageDrawable(icon);
                }
            }
        }
        CharSequence message = alertParams.message;
        if (message != null) {
            controller.message = message;
            TextView messageView = controller.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        CharSequence positiveButtonText = alertParams.positiveButtonText;
        if (positiveButtonText != null) {
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL.
            controller.setButton(-1, alertParams.positiveButtonListener, positiveButtonText);
        }
        CharSequence negativeButtonText = alertParams.negativeButtonText;
        if (negativeButtonText != null) {
            controller.setButton(-2, alertParams.negativeButtonListener, negativeButtonText);
        }
        CharSequence neutralButtonText = alertParams.neutralButtonText;
        if (neutralButtonText != null) {
            controller.setButton(-3, alertParams.neutralButtonListener, neutralButtonText);
        }
        // A list is built when items or an adapter is set; a supplied adapter wins, otherwise the
        // items are wrapped in a ChoiceItemAdapter using the single-choice or plain item layout
        // with text1 as the label view.
        if (alertParams.items != null || alertParams.adapter != null) {
            AlertController.RecycleListView listView = (AlertController.RecycleListView) alertParams.inflater.inflate(controller.listLayout, null);
            int itemLayout = alertParams.isSingleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
            Object adapter = alertParams.adapter;
            controller.adapter = adapter == null
                    ? new ChoiceItemAdapter(alertParams.context, itemLayout, android.R.id.text1, alertParams.items)
                    : (ListAdapter) adapter;
            controller.checkedItem = alertParams.checkedItem;
            // Item clicks are wired only when a click listener is present.
            if (alertParams.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(alertParams, controller));
            }
            if (alertParams.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                listView.setChoiceMode(1);
            }
            controller.listView = listView;
        }
        View view = alertParams.view;
        // An explicit view takes precedence over a layout resource; a resource id of 0 means none
        // and leaves the controller's view untouched.
        if (view != null) {
            controller.view = view;
            controller.viewLayoutResId = 0;
            controller.viewSpacingSpecified = false;
        } else {
            int viewLayoutResId = alertParams.viewLayoutResId;
            if (viewLayoutResId != 0) {
                controller.view = null;
                controller.viewLayoutResId = viewLayoutResId;
                controller.viewSpacingSpecified = false;
            }
        }
        dialog.setCancelable(alertParams.cancelable);
        // Touching outside cancels only dialogs that are cancelable.
        if (alertParams.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // The cancel listener is cleared, so only the dismiss and key listeners from AlertParams
        // carry over.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(alertParams.onDismissListener);
        DialogInterface.OnKeyListener onKeyListener = alertParams.onKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Reads the type map: flags 1023 masks the identity hash to one of 1024 buckets, and the chain
     * is searched by reference, so an equal but distinct Type object does not match. A missing key
     * returns null, as does a key stored with a null value.
     */
    public Object get(Type type) {
        int slot = System.identityHashCode(type) & flags;
        for (TaggedHolder holder = ((TaggedHolder[]) data)[slot]; holder != null; holder = (TaggedHolder) holder.next) {
            if (type == (Type) holder.key) {
                return holder.value;
            }
        }
        return null;
    }

    @Override
    public void writeParams(JsonWriter jsonWriter) throws IOException {
        // Produces a params object whose first member is firstline holding code set to flags,
        // followed by the map's entries as further members written by JsonMaps.write, all before
        // params is closed.
        int code = this.flags;
        Map map = (Map) this.data;
        jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline").beginObject();
        jsonWriter.name("code").value(code);
        jsonWriter.endObject();
        JsonMaps.write(jsonWriter, map);
        jsonWriter.endObject();
    }

    /**
     * Kind 2 treats a negative flags as exhausted; kind 3 compares the cursor with the IntSource
     * array size and any other kind with the list size.
     */
    public boolean hasNext() {
        switch (kind) {
            case 2:
                return flags >= 0;
            case 3:
                return flags < ((IntSource) data).array.size;
            default:
                return flags < ((ArrayList) data).size();
        }
    }

    /**
     * Bit tests on the access flags: 0x10000 constructor, 0x4000 enum, 0x10 final, 8 static,
     * 0x1000 synthetic; toAccessString reuses isStatic, isFinal and isSynthetic.
     */
    public boolean isConstructor() {
        return (flags & 0x10000) != 0;
    }

    @Override
    public void onResult(ResultValue resultValue) {
        StatusTracker.markReady((StatusTracker) data, true);
    }

    public boolean isEnum() {
        return (flags & 0x4000) != 0;
    }

    public boolean isFinal() {
        return (flags & 0x10) != 0;
    }

    public boolean isStatic() {
        return (flags & 8) != 0;
    }

    public boolean isSynthetic() {
        return (flags & 0x1000) != 0;
    }

    /**
     * Builds a modifier prefix in fixed order, each word followed by a space: visibility, static,
     * final, abstract, native, the type-specific words, then synthetic. For a METHOD with flags
     * 0x9 the result is public static followed by a trailing space.
     */
    public String toAccessString() {
        int accessFlags = this.flags;
        StringBuilder builder = new StringBuilder();
        if ((accessFlags & 1) != 0) {
            builder.append("public ");
        }
        if ((accessFlags & 2) != 0) {
            builder.append("private ");
        }
        if ((accessFlags & 4) != 0) {
            builder.append("protected ");
        }
        if (isStatic()) {
            builder.append("static ");
        }
        if (isFinal()) {
            builder.append("final ");
        }
        if ((accessFlags & 0x400) != 0) {
            builder.append("abstract ");
        }
        if ((accessFlags & 0x100) != 0) {
            builder.append("native ");
        }
        // Bit 0x40 means bridge for methods but volatile for fields, so the AFType in data decides
        // the word; CLASS reads 0x800 as strict, and any other type adds nothing here.
        switch ((AFType) data) {
            case METHOD:
                // 0x20020 combines 0x20 and 0x20000, so either bit prints synchronized.
                if ((0x20020 & accessFlags) != 0) {
                    builder.append("synchronized ");
                }
                if ((accessFlags & 0x40) != 0) {
                    builder.append("/* bridge */ ");
                }
                break;
            case FIELD:
                if ((accessFlags & 0x40) != 0) {
                    builder.append("volatile ");
                }
                if ((accessFlags & 0x80) != 0) {
                    builder.append("transient ");
                }
                break;
            case CLASS:
                if ((accessFlags & 0x800) != 0) {
                    builder.append("strict ");
                }
                break;
            default:
                break;
        }
        if (isSynthetic()) {
            builder.append("/* synthetic */ ");
        }
        return builder.toString();
    }

    /**
     * Kind 2 returns the current set bit and moves flags to the next set bit after it; other kinds
     * return the IntSource element at flags and advance by one. Both throw NoSuchElementException
     * once hasNext is false.
     */
    public int next() {
        switch (kind) {
            case 2:
                {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    int current = this.flags;
                    this.flags = Logger2.nextSetBit(((IntBitSet) data).bits, current + 1);
                    return current;
                }
            default:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return ((IntSource) data).array.get(this.flags++);
        }
    }

    @Override
    public String toString() {
        // For kind 5 the text joins AccessInfo:, the type, the flags in hex after 0x and the flag
        // names from Logger2.flagsToString called with a per-type mask and index; flags 0x19 shows
        // as 0x19, and an unhandled type shows ? as its names.
        switch (kind) {
            case 5:
                {
                    StringBuilder stringBuilder = new StringBuilder("AccessInfo: ");
                    AFType type = (AFType) this.data;
                    StringBuilder withType = stringBuilder.append(type).append(" 0x");
                    int accessFlags = this.flags;
                    StringBuilder withFlags = withType.append(Integer.toHexString(accessFlags)).append(" (");
                    String names;
                    switch (type) {
                        case METHOD:
                            names = Logger2.flagsToString(accessFlags, 204287, 3);
                            break;
                        case FIELD:
                            names = Logger2.flagsToString(accessFlags, 20703, 2);
                            break;
                        case CLASS:
                            names = Logger2.flagsToString(accessFlags, 30257, 1);
                            break;
                        default:
                            names = "?";
                            break;
                    }
                    return TextFormat.concat(withFlags, names, ")");
                }
            default:
                return super.toString();
        }
    }

    /**
     * Refreshes only while flags still equals the loader's generation, so an instance holding an
     * older generation value does nothing once generation changes.
     */
    public void onEventReceived(WorkUtils workUtils) {
        if (flags == ((AppInfoLoader) data).generation) {
            ((AppInfoLoader) data).refresh();
        }
    }

    public void onEventDelivered(UpdateInfo updateInfo) {
        if (flags == ((AppInfoLoader) data).generation) {
            ((AppInfoLoader) data).refresh();
        }
    }

    /**
     * Replaces the value in place when the exact Type object is already chained in its bucket;
     * otherwise prepends a new holder to that bucket's chain. The table never grows, so chains
     * lengthen once more than 1024 types are stored.
     */
    public void put(Type type, Object value) {
        int slot = System.identityHashCode(type) & flags;
        TaggedHolder[] holders = (TaggedHolder[]) this.data;
        for (TaggedHolder holder = holders[slot]; holder != null; holder = (TaggedHolder) holder.next) {
            if (type == (Type) holder.key) {
                holder.value = value;
                return;
            }
        }
        holders[slot] = new TaggedHolder(type, value, holders[slot], 21);
    }

    /**
     * flags == 0 becomes the boolean passed to StatusTracker.update along with the new status.
     */
    @Override
    public void onStatusChanged(int status) {
        StatusTracker.update((StatusTracker) data, flags == 0, status);
    }

    /**
     * Returns a new kind-5 instance with the bit cleared and the same AFType, or this when the bit
     * is already clear. For flags 0x19, clearFlag(8) yields 0x11, while clearFlag(2) returns this
     * unchanged.
     */
    public DialogBuilder clearFlag(int flag) {
        int current = this.flags;
        if ((current & flag) != 0) {
            return new DialogBuilder(~flag & current, (AFType) data, 5);
        }
        return this;
    }

    /**
     * Resolves the item strings from the resource array at once; createDialog then shows them as a
     * list and sends clicks to this listener.
     */
    public void setItems(int itemsId, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = (AlertParams) this.data;
        alertParams.items = alertParams.context.getResources().getTextArray(itemsId);
        alertParams.onClickListener = onClickListener;
    }

    /**
     * Loads the codec list on first use with flags as the MediaCodecList kind and caches the array
     * in data, so zza and zzb share one snapshot.
     */
    @Override
    public int zza() {
        if ((MediaCodecInfo[]) data == null) {
            int codecKind = this.flags;
            data = new MediaCodecList(codecKind).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data).length;
    }

    @Override
    public MediaCodecInfo zzb(int index) {
        if ((MediaCodecInfo[]) data == null) {
            int codecKind = this.flags;
            data = new MediaCodecList(codecKind).getCodecInfos();
        }
        return ((MediaCodecInfo[]) data)[index];
    }

    @Override
    public boolean zze_3() {
        return true;
    }

    public DialogBuilder(int flags, Object data, int kind) {
        this.kind = kind;
        this.flags = flags;
        this.data = data;
    }

    public DialogBuilder(int kind, boolean unused) {
        this.kind = kind;
    }

    public DialogBuilder(Object data, int flags, int kind) {
        this.kind = kind;
        this.data = data;
        this.flags = flags;
    }

    /**
     * Reports the throwable through the shared reporter under a fixed label.
     */
    @Override
    public void zza(Throwable throwable) {
        AppContext.INSTANCE.reporter.zzw(throwable, "BufferingUrlPinger.attributionReportingManager");
    }

    /**
     * Forwards the string together with flags to the zzfga held in data.
     */
    @Override
    public void zzb(Object object) {
        String value = (String) object;
        int code = this.flags;
        ((zzfga) data).zzb(value, code);
    }

    /**
     * Kind 9 with flags 1 when either argument is true and 0 otherwise.
     */
    public DialogBuilder(boolean bl, boolean bl2) {
        kind = 9;
        flags = !bl && !bl2 ? 0 : 1;
    }

    public DialogBuilder(com.google.android.gms.common.b_2 data, int flags) {
        kind = 19;
        z_2.h(data);
        this.data = data;
        this.flags = flags;
    }

    /**
     * Kind 7 gets the varint buffer, kind 11 the 1024-bucket type map and any other kind the
     * 16384-slot symbol table. Each mask is the table size minus one, which selects a valid slot
     * only because both sizes are powers of two.
     */
    public DialogBuilder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                data = new zzed(8);
                return;
            case 11:
                flags = 1023;
                data = new TaggedHolder[1024];
                return;
            default:
                {
                    // symbol table pre-filled with the common keys
                    flags = 16383;
                    data = new CommandResult[16384];
                    // 1185263 & 16383 puts $ref in slot 5615 and 62680954 & 16383 puts @type in
                    // slot 12154, so later lookups of these keys with the same hashes hit without
                    // interning.
                    internSubstring(0, 4, "$ref", 1185263);
                    internSubstring(0, 5, "@type", 62680954);
                    return;
                }
        }
    }

    public DialogBuilder(PrintStream printStream) {
        kind = 15;
        flags = 13;
        this.data = printStream;
    }

    public DialogBuilder(byte[] bytes) {
        kind = 18;
        Objects.requireNonNull(bytes);
        data = null;
        flags = 1;
    }

    /**
     * Starts the cursor at the first set bit at or after 0, which next returns first.
     */
    public DialogBuilder(IntBitSet intBitSet) {
        kind = 2;
        this.data = intBitSet;
        flags = Logger2.nextSetBit(intBitSet.bits, 0);
    }

    /**
     * Kind 17 with flags 0 as the list index for hasNext's default branch.
     */
    public DialogBuilder(ArrayList object) {
        kind = 17;
        this.data = object;
    }

    /**
     * Resolves the default theme for the context before delegating, and the two-argument
     * constructor resolves again from that value.
     */
    public DialogBuilder(Context context) {
        this(context, AlertDialogInstance.resolveTheme(context, 0));
    }

    /**
     * The wrapper context uses the resolved theme while flags keeps the theme as passed;
     * createDialog hands flags to AlertDialogInstance.
     */
    public DialogBuilder(Context context, int theme) {
        kind = 14;
        data = new AlertParams(new ContextThemeWrapper(context, AlertDialogInstance.resolveTheme(context, theme)));
        this.flags = theme;
    }
}
