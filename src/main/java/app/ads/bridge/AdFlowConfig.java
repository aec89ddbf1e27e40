/*
 * Stores one of several unrelated configurations in seven untyped slots, and kind names the layout
 * in use. Kind 0 holds an adapter config and its providers. Kind 2 holds a branch record: a value
 * set, then and else nodes, and two dependency sets. Kind 3 holds a chain of providers wired from
 * a component, ending in seventh. Callers must cast each slot to what its kind stored; copy reads
 * the kind-2 layout and zza reads the kind-3 one.
 */
package app.ads.bridge;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.t3_2;
import com.google.android.gms.internal.ads.zzbhx;
import com.google.android.gms.internal.ads.zzbpc;
import com.google.android.gms.internal.ads.zzbtd;
import com.google.android.gms.internal.ads.zzcid;
import com.google.android.gms.internal.ads.zzemt;
import com.google.android.gms.internal.ads.zzena;
import com.google.android.gms.internal.ads.zzenb;
import com.google.android.gms.internal.ads.zzfcx;
import com.google.android.gms.internal.ads.zzfcz;
import com.google.android.gms.internal.ads.zzfdx;
import com.google.android.gms.internal.ads.zzffq;
import com.google.android.gms.internal.ads.zzhfw;
import com.google.android.gms.internal.ads.zzhfx;
import com.google.android.gms.internal.ads.zzhfy;
import com.google.android.gms.internal.ads.zzhgg;

import java.util.HashSet;
import java.util.Set;

import adutil.AdsHelper;
import app.graph2.GraphNode;
import diagnostics.DiagnosticTask;
import values.ValueSet;

public final class AdFlowConfig implements zzfcz {
    /**
     * Set to 0, 2 or 3 by the typed constructors; the int constructor accepts any value and leaves
     * every slot null.
     */
    public int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;

    public AdFlowConfig(int kind) {
        this.kind = kind;
    }

    public AdFlowConfig(AdapterConfig config, Provider messageHandler,
                        Provider imageLoader, zzbhx orientationMonitor, zzbtd uiThreadExecutor,
                        Provider logHandler) {
        // Note the slot order: second holds the image loader, third the message handler, and sixth
        // stays null.
        kind = 0;
        this.first = config;
        this.third = messageHandler;
        this.second = imageLoader;
        this.fourth = orientationMonitor;
        this.fifth = uiThreadExecutor;
        this.seventh = logHandler;
    }

    // The then and else nodes trade places in the result.
    public static AdFlowConfig copy(AdFlowConfig original) {
        // Both dependency sets are passed on as the same Set objects, so the copy and the original
        // see each other's changes; only the value set goes through ValueSet.from.
        AdFlowConfig result = new AdFlowConfig(ValueSet.from((ValueSet) original.first),
                (GraphNode) original.fourth, (GraphNode) original.second,
                (Set) original.third, (Set) original.fifth);
        result.seventh = (GraphNode) original.seventh;
        return result;
    }

    public Adapter createAdapter(Context context, zzbpc callback) {
        return (Adapter) new ClickListener(this, context, callback).execute(context, false);
    }

    /**
     * Sends a report whose bundle carries action no_ads_fallback and the given flow, using the
     * runtime's AFMA version and a DiagnosticTask built from 24 and the runtime helper.
     */
    public static void sendNoAdsFallback(Context context, String flow) {
        Bundle params = new Bundle();
        params.putString("action", "no_ads_fallback");
        params.putString("flow", flow);

        AdsRuntime runtime = AdsRuntime.INSTANCE;
        AdsHelper helper = runtime.helper;
        String afmaVersion = runtime.versionInfo.afmaVersion;
        DiagnosticTask task = new DiagnosticTask(24, helper);
        AdsHelper.sendReport(context, afmaVersion, params, task);
    }

    @Override
    public zzena zza() {
        // Valid only for kind 3, where seventh is the final provider; in kind 2, seventh is null
        // unless copy stored a GraphNode there.
        return (zzena) ((zzhgg) this.seventh).zzb();
    }

    public AdFlowConfig(ValueSet valueSet, GraphNode thenNode, GraphNode elseNode) {
        // Fresh empty sets mean this config shares no set with any other.
        this(valueSet, thenNode, elseNode, new HashSet(), new HashSet());
    }

    public AdFlowConfig(t3_2 component, Context context, String adUnitId,
                        ConfigHolder configHolder) {
        kind = 3;
        // Each provider takes the ones built above it, so the order of steps is fixed. The three
        // wrapped inputs and the two overlay providers feed adsCustomMetrics, and all of them plus
        // three more component fields feed the provider kept in seventh.
        zzhfx contextRef = zzhfy.zza(context);
        this.first = contextRef;
        zzhfx configRef = zzhfy.zza(configHolder);
        this.third = configRef;
        zzhfx adUnitRef = zzhfy.zza(adUnitId);
        this.second = adUnitRef;
        zzhgg adOverlay = component.H;
        zzhgg adOverlayCreator = zzhfw.zzc(new zzemt(adOverlay));
        this.fourth = adOverlayCreator;
        zzhgg dispatcher1 = component.T0;
        zzhgg adOverlayDispatcher = zzhfw.zzc(new zzfdx(dispatcher1));
        this.fifth = adOverlayDispatcher;
        zzhgg waterfallSource = component.d;
        zzhfx bundleSupplier = component.M;
        zzffq empty = zzffq.zza();
        zzhgg adsCustomMetrics = zzhfw.zzc(new zzfcx(contextRef, waterfallSource, bundleSupplier,
                adOverlayCreator, adOverlayDispatcher, empty));
        this.sixth = adsCustomMetrics;
        zzcid loggingPath = component.l;
        zzhgg gmaSdkMeasurementProvider = component.O;
        zzhgg adOverlay2 = component.H;
        this.seventh = zzhfw.zzc(new zzenb(contextRef, configRef, adUnitRef, adsCustomMetrics, adOverlayCreator, adOverlayDispatcher, loggingPath, gmaSdkMeasurementProvider, adOverlay2));
    }

    @Override
    public String toString() {
        // Only kind 2 gets a readable form, such as "IfInfo: then: A, else: null" for a config
        // from the one-node constructor; other kinds fall back to Object.toString.
        return kind != 2 ? super.toString() : "IfInfo: then: " + this.second + ", else: " + this.fourth;
    }

    public AdFlowConfig(AdFlowConfig original, GraphNode node) {
        // Shares the original's value set and both dependency sets by reference, and sets no else
        // node.
        this((ValueSet) original.first, node, null, (Set) original.third, (Set) original.fifth);
    }

    public AdFlowConfig(ValueSet valueSet, GraphNode thenNode, GraphNode elseNode,
                        Set dependencies, Set verificationDependencies) {
        kind = 2;
        this.first = valueSet;
        this.second = thenNode;
        this.fourth = elseNode;
        this.third = dependencies;
        this.fifth = verificationDependencies;
    }
}
