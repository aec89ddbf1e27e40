package app.billing;

// Library roles and dead branches moved out of TaskRunnable.java (lines kept unchanged; this file is not compiled).

import android.content.pm.PackageInfo;

import android.util.Log;

import android.widget.Toast;

import androidx.recyclerview.widget.L_2;

import androidx.recyclerview.widget.c0_2;

import app.actions.IndexAction;
import app.bridge.DelegatingBridge;

import app.holder.TaggedHolder;
import app.interop.InteropUtils;
import app.misc.DialogLauncher;
import app.pkgs.BillingService;
import app.task.BridgeDelegate;

import app.util3.AndroidUtils;
import app.util3.ToastUtils;

import donation.ActivationDialogFragment;

import com.google.android.gms.internal.ads.zzata;
import com.google.android.gms.internal.ads.zzawf;
import com.google.android.gms.internal.ads.zzfpx;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

            case 2: {
                DelegatingBridge bridge = (DelegatingBridge) target;
                int position = arg;
                BridgeDelegate delegate = (BridgeDelegate) bridge.delegate;
                // A missing delegate makes this a no-op.
                if (delegate != null) {
                    delegate.dispatch(position);
                }
                return;
            }
            case 3: {
                ArrayList<androidx.emoji2.text.i> initCallbacks = (ArrayList<androidx.emoji2.text.i>) target;
                final int numInitCallbacks = initCallbacks.size();
                // An arg of 1 calls b() on every callback; any other value calls a().
                if (this.arg != 1) {
                    for (int index = 0; index < numInitCallbacks; index++) {
                        androidx.emoji2.text.i callback = initCallbacks.get(index);
                        callback.a();
                    }
                } else {
                    for (int index = 0; index < numInitCallbacks; index++) {
                        androidx.emoji2.text.i callback = initCallbacks.get(index);
                        callback.b();
                    }
                }
                return;
            }
            case 4: {
                // arg is both the retry count and the delay in seconds.
                int lastRetryIntervalInSeconds = arg;
                zzawf source = (zzawf) target;
                zzata result = null;
                if (lastRetryIntervalInSeconds > 0) {
                    try {
                        // The delay is arg times 1000 ms, so arg 3 waits 3 s. An interrupt ends
                        // the wait early and its flag stays cleared.
                        Thread.sleep(lastRetryIntervalInSeconds * 1000);
                    } catch (InterruptedException e) {
                        // We don't care if it fails sleep.
                    }
                }
                // Any failure, including a missing package, leaves result null.
                try {
                    PackageInfo packageInfo =
                        source.a.getPackageManager().getPackageInfo(source.a.getPackageName(), 0);
                    int versionCode = packageInfo.versionCode;
                    result =
                        zzfpx.zza(source.a, source.a.getPackageName(),

                            Integer.toString(versionCode));
                } catch (Throwable th) {
                    // We don't care if it fails fetch.
                }
                ((zzawf) target).j = result;
                // Retries run while arg is below 4, each with arg+1 as both count and delay, and
                // only while retryTarget.o is set.
                if (arg < 4) {
                    // Any failed check on the result triggers a retry.
                    if (result == null || !result.zzaj() ||
                        result.zzh().equals("0000000000000000000000000000000000000000000000000000000000000000") || !result.zzak() ||
                        !result.zzf().zzg() || result.zzf().zza() == -2L) {
                        zzawf retryTarget = (zzawf) target;
                        int i = arg + 1;
                        if (retryTarget.o) {
                            final Future<?> submit = retryTarget.b.submit(new TaskRunnable(retryTarget, i, 4));
                            if (i == 0) {
                                retryTarget.k = submit;

                            }
                        }
                    }
                }
                return;
            }
            case 5:
                RecyclerView recyclerView = ((MaterialCalendar) target).r0;
                int i2 = arg;
                if (!recyclerView.x) {
                    L_2 layoutManager = recyclerView.n;
                    if (layoutManager == null) {
                        Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");

                    } else {
                        layoutManager.z0(recyclerView, i2);
                    }
                }
                return;

            case 7: {
                final TaggedHolder other = (TaggedHolder) target;
                MainActivity mainActivity = (MainActivity) other.secondary;
                final BillingService billingService = (BillingService) other.extra;
                // The toast is shown only when both named packages are enabled.
                if (AndroidUtils.isPackageEnabled(billingService.service, "com.android.vending", true) &&
                    AndroidUtils.isPackageEnabled(billingService.service, "com.google.android.gms", true)) {

                    ToastUtils.showToastCompat(billingService.service, billingService.service
                        .getString(2131886538, BillingService.describeCode
                            (mainActivity, this.arg)), Toast.LENGTH_LONG);
                }

                // The check runs whether or not the toast was shown; a failure opens the
                // activation dialog.
                if (!billingService.appVerifier.check
                    ((DelegatingBridge) other.primary, true)) {
                    DialogLauncher.show(mainActivity, new ActivationDialogFragment(0), null, true);
                }
                return;
            }
            case 8:
                ((IndexAction) target).perform(arg);
                return;
            // Every kind above 8 falls here.

    }

    public TaskRunnable(List<androidx.emoji2.text.i> list, int i, Throwable th) {
        this.kind = 3;
        // A null list fails here before the copy. The copy keeps later changes to the caller's
        // list from changing which callbacks run.
        InteropUtils.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.arg = i;

