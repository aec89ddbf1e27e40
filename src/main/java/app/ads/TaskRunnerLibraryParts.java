package app.ads;

import app.sdk.Trace;

import app.util2.AccessHelper;

import events.EventSource;

import bus.EventTarget;

import app.eventstore.EventStore;

import listeners.ClickListener;

import app.util.FontRequestResult;

import app.util.parcel.ParcelReader;

import app.holder.TypefaceMetadata;

import app.view.MetadataRepo;

import app.accessibility2.Analytics;

import app.detail.Logger2;

import app.util3.CommonUtils;

import app.html.Attribute;
import app.html.AttributeInfo;
import app.html.XmlNode;

import app.manifest.ManifestAttributes;

import app.manifest2.ManifestViewerActivity;

import androidx.activity.ComponentActivity;

import androidx.appcompat.widget.A_2;

import androidx.emoji2.text.p_2;

import androidx.lifecycle.C_2;

import androidx.lifecycle.LifecycleRegistry;

import androidx.lifecycle.Lifecycle;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import com.tencent.bugly.proguard.M_2;

import kotlinx.coroutines.Q_2;

import drag.DragHelper;

import dialog.AlertDialogInstance;

import font.FontLoader;

import recreate.RecreateCallback;
import recreate.RecreateHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Library kinds moved out of TaskRunner (not built). Runs one deferred action chosen by kind. The target must be of the type that the matching case
 * casts to. Any kind not listed is treated as an Activity to recreate.
 */
public final class TaskRunnerLibraryParts implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnerLibraryParts(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Arrow cases never fall through, so each run executes exactly one branch.
        switch (kind) {
            // AdFullScreenCallback.onAdShown posts this 150000 ms (150 s) after an interstitial is
            // shown.
            case 1 -> {
                EventSource owner = (EventSource) target;
                EventTarget bus = owner.eventTarget;
                ClickListener l = new ClickListener(8, owner);
                ((EventStore) bus).register(l);
            }
            case 2 -> ((CarouselLayoutManager) target).n0();
            case 3 -> ((ComponentActivity) target).invalidateOptionsMenu();
            case 4 -> {
                androidx.activity.j_2 od = (androidx.activity.j_2) target;
                Runnable r = od.b;
                // The runnable is cleared only after it returns, so a second run of this task does
                // nothing. If it throws, it stays set.
                if (r != null) {
                    r.run();
                    od.b = null;
                }
            }
            case 5 -> AlertDialogInstance.dismiss((AlertDialogInstance) target);
            case 6 -> {
                // Load the emoji font and hand the metadata to the waiting callback
                p_2 am = (p_2) target;
                // With no callback registered there is nobody to deliver to, so the font is not
                // fetched at all.
                synchronized (am.d) {
                    if (am.h == null) {
                        return;
                    }
                }
                try {
                    FontRequestResult result = am.d();
                    int resultCode = result.statusCode;
                    if (resultCode == 2) {
                        synchronized (am.d) {
                        }
                    }
                    // Any non-zero status, including 2, ends in the catch below and reaches the
                    // callback through onException.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    TypefaceMetadata ret;
                    // Each beginSection is closed in its own finally, so the trace sections stay
                    // balanced when a step throws.
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface typeface = FontLoader.impl.createFromFontInfo(am.a, new FontRequestResult[]{result}, 0);

                        Context context = am.a;
                        MappedByteBuffer buffer = AccessHelper.openBuffer(result.uri, context);
                        // Both the typeface and the mapped font file are required. If either is
                        // missing, the load is reported as a failure.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            MetadataRepo repo = Analytics.parseMetadata(buffer);
                            ret = new TypefaceMetadata(typeface, repo);
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }

                    // The callback is read again under the lock because it may have been cleared
                    // while the font loaded. A null callback drops the result.
                    synchronized (am.d) {
                        ParcelReader cb = am.h;
                        if (cb != null) {
                            cb.onResult(ret);
                        }
                    }
                    // am.b() follows delivery on both the success and the failure path.
                    am.b();
                } catch (Throwable t) {
                    synchronized (am.d) {
                        ParcelReader cb = am.h;
                        if (cb != null) {
                            cb.onException(t);
                        }
                    }
                    am.b();
                }
            }
            case 7 -> {
                C_2 ap = (C_2) target;
                LifecycleRegistry registry = ap.f;
                // c marks that ON_PAUSE was sent. Pause is dispatched only when b is zero. Stop is
                // dispatched only when a is also zero and c is set, so ON_STOP never comes before
                // ON_PAUSE.
                if (ap.b == 0) {
                    ap.c = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (ap.a == 0 && ap.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    ap.d = true;
                }
            }
            case 8 -> {
                Q_2 job = (Q_2) target;
                // A null target is allowed and does nothing.
                if (job != null) {
                    job.c(null);
                }
            }
            case 9 -> {
                View v = (View) target;
                com.google.android.material.internal.j_2.d(v).showSoftInput(v, 1);
            }
            case 10 -> {
                com.google.android.material.bottomsheet.c_2 sr = (com.google.android.material.bottomsheet.c_2) target;
                // sr.c is cleared first, so the flag is down whichever branch runs below.
                sr.c = false;
                SideSheetBehavior d = (SideSheetBehavior) sr.e;
                DragHelper dragHelper = d.i;
                // While a drag is in progress, sr.a gets sr.b again. Otherwise d.r applies sr.b,
                // but only when d.h is 2.
                if (dragHelper != null && dragHelper.isDragging()) {
                    sr.a(sr.b);
                } else {
                    if (d.h == 2) {
                        d.r(sr.b);
                    }
                }
            }
            case 11 -> ((com.google.android.material.textfield.d_2) target).t(true);
            case 12 -> {
                com.google.android.material.textfield.j_2 dropdownDelegate = (com.google.android.material.textfield.j_2) target;
                boolean isPopupShowing = dropdownDelegate.h.isPopupShowing();
                dropdownDelegate.t(isPopupShowing);
                // m stores the same popup state that was passed to t.
                dropdownDelegate.m = isPopupShowing;
            }
            case 13 -> ((TextInputLayout) target).d.requestLayout();
            case 14 -> ((com.google.android.material.timepicker.f_2) target).f();
            case 15 -> {
                A_2 popup = (A_2) target;
                ((WindowManager) popup.c).removeView((View) popup.d);
            }
            default -> {
                Activity activity = (Activity) target;
                // An activity that is finishing is left alone.
                boolean skip = activity.isFinishing();
                if (!skip) {
                    Handler handler = RecreateHelper.handler;
                    Method recreatesRecordReflectionMethod = RecreateHelper.method;
                    int currentApiVersion = Build.VERSION.SDK_INT;
                    // From API 28 on, the platform recreate is used directly.
                    if (currentApiVersion >= 28) {
                        activity.recreate();
                    } else {
                        // On API 26 and 27 the relaunch needs the reflected method. Without it, or
                        // without a stop or resume field, the plain recreate at the end runs.
                        boolean relaunchMethodMissing = (currentApiVersion == 26 || currentApiVersion == 27) && recreatesRecordReflectionMethod == null;
                        if (!relaunchMethodMissing && (RecreateHelper.stopField != null || RecreateHelper.resumeField != null)) {
                            try {
                                // Both the activity record and its loaded APK must be found.
                                // Otherwise the plain recreate below runs.
                                Object activityRecord = RecreateHelper.activities.get(activity);
                                if (activityRecord != null) {
                                    Object loadedApk = RecreateHelper.loaders.get(activity);
                                    if (loadedApk != null) {
                                        Application application = activity.getApplication();
                                        RecreateCallback recreateCallback = new RecreateCallback(activity);
                                        // The callback is registered and the first task posted
                                        // before the relaunch. The second post sits in finally, so
                                        // it is queued even when the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(recreateCallback);
                                        handler.post(new M_2(22, recreateCallback, activityRecord, false));
                                        // API 26 and 27 relaunch through the reflected method
                                        boolean recreateActivityViaNonApi = currentApiVersion == 26 || currentApiVersion == 27;
                                        try {
                                            if (recreateActivityViaNonApi) {
                                                recreatesRecordReflectionMethod.invoke(loadedApk, activityRecord, null,
                                                        null, 0, false, null, null, false, false);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new M_2(23, application, recreateCallback, false));
                                        }
                                        // Skips the plain recreate at the end. A throw from the
                                        // relaunch is caught below instead and falls through to
                                        // it.
                                        return;
                                    }
                                }
                            } catch (Throwable t) {
                                // fall back to a plain recreate below
                            }
                        }
                        activity.recreate();
                    }
                }
            }
        }
    }
}
