package app.pkgs;

import app.accessibility2.LocaleAwareService;
import app.accessibility2.ResultListener;
import app.billing.Navigator;
import app.browser.BillingTask;
import app.detail.Logger2;
import donation.DonationDialogFragment;
import app.holder.TaggedCallback;
import app.holder.TaggedHolder;
import app.misc.ActionDelegate;
import app.options.PendingPurchasesOption;
import app.update.UpdateCallback;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.emoji2.text.f_2;
import androidx.fragment.app.D_2;

import com.google.android.gms.internal.ads.e0_2;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;
import com.tencent.bugly.proguard.M_2;

import billing.BaseBillingClient;
import billing.BillingResult;
import billing.ExtendedBillingClient;
import billing.PurchasesUpdatedListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service base class that connects to the billing client and verifies purchases.
 */
public abstract class BillingService extends LocaleAwareService{
    /**
     * Creates the billing client if there is none yet and starts its connection
     */
    public final void connect(final ResultListener complete) {
        final PurchaseHandler clientManager = this.clientManager;
        // Returns at once when a client already exists, so no second client or connection is made,
        // and complete is not called.
        if(clientManager.billingClient != null)return;
        final BillingService owner = clientManager.service;
        final f_2 builder = new f_2(owner);
        builder.c = clientManager;
        builder.a = new PendingPurchasesOption(22);
        // Checked after the builder is filled in; a null context stops the method before any
        // client is stored.
        if(owner == null){
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if((PurchasesUpdatedListener) builder.c == null){
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if((PendingPurchasesOption) builder.a == null){
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        BaseBillingClient client;
        if((PurchasesUpdatedListener) builder.c != null){
            final PendingPurchasesOption option = (PendingPurchasesOption) builder.a;
            final PurchasesUpdatedListener listener = (PurchasesUpdatedListener) builder.c;
            // The builder decides between the extended and base client.
            if(builder.a()){
                client = new ExtendedBillingClient(option, owner, listener, builder);
            }else{
                client = new BaseBillingClient(option, owner, listener, builder);
            }
        }else{
            final PendingPurchasesOption option = (PendingPurchasesOption) builder.a;
            if(builder.a()){
                client = new ExtendedBillingClient(option, owner, builder);
            }else{
                client = new BaseBillingClient(option, owner, builder);
            }
        }
        // Stored before the connection starts, so a repeated connect sees it and returns.
        clientManager.billingClient = client;
        client.startConnection(new ActionDelegate(22, complete));
    }

    /**
     * Attempts to authorize current user
     */
    public final void requestAuthorization(final ResultListener complete){
        final int requestCode = CommonUtils.randomInt(0, 10000) + 892304;
        // These counters and the request code go to the shared listener, which collects both
        // checks started below.
        final AtomicInteger firstResult = new AtomicInteger(0);
        final AtomicInteger secondResult = new AtomicInteger(0);
        final e0_2 tempListener = new e0_2();
        tempListener.e = this;
        tempListener.b = secondResult;
        tempListener.c = firstResult;
        tempListener.a = requestCode;
        tempListener.d = complete;
        final PurchaseChecker authorizationChecker = appVerifier;
        if(TextUtils.isEmpty("a")){
            PurchaseChecker.notifyResult(tempListener, 1101, null);
        }else if(PurchaseChecker.verifiedTokens.contains("a")){
            PurchaseChecker.notifySuccess(tempListener);
        }else{
            final Context context = authorizationChecker.context;
            TaggedHolder holder = null;
            if(context != null && !TextUtils.isEmpty("a")){
                // The stored value must parse as a long; otherwise no holder is built and the
                // result is 1000.
                final String savedValue = D_2.h(context.getSharedPreferences("TrineaAndroidCommon", 0).getString("dpa-ati", null));
                if(!TextUtils.isEmpty(savedValue)){
                    long parsedValue = 0L;
                    boolean parsed = true;
                    try{
                        parsedValue = Long.parseLong(savedValue);
                    }catch(Exception e){
                        Logger2.error("is psd NumberFormatException", e);
                        parsed = false;
                    }
                    if(parsed){
                        final String key = D_2.g(parsedValue,
                                context.getSharedPreferences("TrineaAndroidCommon", 0).getString("dpa-ame", null));
                        final String token = D_2.f(key,
                                context.getSharedPreferences("TrineaAndroidCommon", 0).getString("dpa-ack", null),
                                parsedValue);
                        holder = new TaggedHolder();
                        holder.first = token;
                        holder.value = parsedValue;
                        holder.second = key;
                    }
                }
            }
            if(holder != null){
                final String token = (String) holder.first;
                // A negative stored value, or an empty key or token, skips verification and
                // reports 1000.
                if(holder.value >= 0L && !TextUtils.isEmpty((String) holder.second) && !TextUtils.isEmpty(token)){
                    authorizationChecker.verifyToken(token, new UpdateCallback(authorizationChecker, tempListener, holder, 26));
                }else{
                    PurchaseChecker.notifyResult(tempListener, 1000, null);
                }
            }else{
                PurchaseChecker.notifyResult(tempListener, 1000, null);
            }
        }
        // Runs after the verification step above in every case, so the listener gets results from
        // both paths.
        final PurchaseHandler clientManager = this.clientManager;
        if(TextUtils.isEmpty("a")){
            tempListener.x(1101);
        }else if(PurchaseHandler.ALLOWED_TOKENS.contains("a")){
            tempListener.n(null);
        }else if(clientManager.billingClient == null){
            tempListener.x(1991);
        }else if(TextUtils.isEmpty("a") || !PurchaseHandler.ALLOWED_TOKENS.contains("a")){
            final BaseBillingClient client = clientManager.billingClient;
            final TaggedCallback callback = new TaggedCallback(clientManager, 9, tempListener);
            // Runs the query asynchronously; a null result means it could not be scheduled
            if(BaseBillingClient.runAsync(new BillingTask(client, callback), 30000L, new M_2(9, client, callback, false), client.getHandler(), client.getExecutor()) == null){
                // When the task cannot be scheduled, a timeout result is delivered straight to the
                // callback.
                final BillingResult result = client.timeoutResult();
                client.logFailure(zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, 9, result);
                callback.onResponse(result, zzbt.k());
            }
        }else{
            tempListener.n(null);
        }
    }

}
