package app.billing;

// Library roles and dead branches moved out of ActionRunnable.java (lines kept unchanged; this file is not compiled).

import app.adversion.AdVersionInfo;
import app.browser.CollectionToggle;
import app.browser.EventLogger;
import app.browser.MeasurementState;

import app.update3.UpdateSettingsActivity;

import android.content.Context;


import com.google.android.gms.ads.nonagon.signalgeneration.A_2;
import com.google.android.gms.internal.ads.zzarh;
import com.google.android.gms.internal.ads.zzarj;
import com.google.android.gms.internal.ads.zzauu;

        boolean trueValue = true;

            case 1:
                // The effective state is captured before the default changes, so the later check
                // can tell whether the change took effect.
                boolean recordedBefore = ((MeasurementState) ((CollectionToggle) this.target).state).isCollectionEnabled();
                MeasurementState state = (MeasurementState) ((CollectionToggle) this.target).state;
                // A null default counts as false.
                boolean wasForced = state.collectionDefault != null && state.collectionDefault;
                ((MeasurementState) ((CollectionToggle) this.target).state).collectionDefault = this.flag;
                // Reached when the new default equals the old one.
                if (wasForced == this.flag) {
                    EventLogger log = ((MeasurementState) ((CollectionToggle) this.target).state).logger;
                    MeasurementState.ensureInitialized(log);
                    log.debugLog.logBoolean(this.flag, "Default data collection state already set to");
                }
                EventLogger log;
                // applyState runs afterwards on every path.
                if (((MeasurementState) ((CollectionToggle) this.target).state).isCollectionEnabled() != recordedBefore) {
                    boolean nowEnabled = ((MeasurementState) ((CollectionToggle) this.target).state).isCollectionEnabled();
                    MeasurementState latest = (MeasurementState) ((CollectionToggle) this.target).state;
                    if (nowEnabled != (latest.collectionDefault == null || !latest.collectionDefault.booleanValue() ? false : trueValue)) {
                        log = ((MeasurementState) ((CollectionToggle) this.target).state).logger;
                        MeasurementState.ensureInitialized(log);
                        log.warnLog.logBooleans(this.flag, "Default data collection is different than actual status", recordedBefore);
                    }
                } else {
                    log = ((MeasurementState) ((CollectionToggle) this.target).state).logger;
                    MeasurementState.ensureInitialized(log);
                    log.warnLog.logBooleans(this.flag, "Default data collection is different than actual status", recordedBefore);
                }
                ((CollectionToggle) this.target).applyState();
                return;
            case 2:
                AdSignalsTask params = (AdSignalsTask) this.target;
                boolean enabled = this.flag;
                // The start time lets the failure report carry the elapsed milliseconds.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    Context context = params.context;
                    AdVersionInfo info = params.versionInfo;
                    boolean flagValue = params.signalsEnabled;
                    zzarh builder = zzarj.zza();
                    builder.zza(enabled);
                    builder.zzb(info.afmaVersion);
                    zzarj config = (zzarj) builder.zzbn();
                    // Falls back to the given context when getApplicationContext returns null.
                    Context applicationContext = context.getApplicationContext();
                    zzauu.zza(applicationContext != null ? applicationContext : context, config, flagValue).zzp();
                } catch (NullPointerException nullPointerException) {
                    // Only NullPointerException is caught. It is reported under code 2027 with the
                    // elapsed time, and any other exception propagates.
                    params.reporter.zzc(2027, System.currentTimeMillis() - currentTimeMillis, nullPointerException);
                }
                return;
            // Any type other than 0 to 2 takes the target as A_2.

                A_2 generator = (A_2) this.target;
                generator.e(this.flag, false);

