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
     * Status value meaning success; the error codes built below never equal it.
     */
    public static final int CODE_OK = 0;

    public DonationDialogFragment notifier;
    public PurchaseHandler clientManager;
    public PurchaseChecker appVerifier;
    public ServiceBinder binder;
    public BillingService service;

    /**
     * The service argument is not used; the listener always receives null.
     */
    public static void replyNull(BillingService service, ResultListener resultListener){
        resultListener.onResult(null);
    }

    /**
     * The service argument is not used; the code is forwarded unchanged.
     */
    public static void replyCode(BillingService service, ResultListener resultListener, int code){
        resultListener.onStatusChanged(code);
    }

    /**
     * Maps billing response codes into the 1997..2008 band, for example 3 to 2003 and -2 to 1998.
     * Any other code, 0 included, gives 2000.
     */
    public static int mapErrorCode(int billingResponseCode) {
        switch (billingResponseCode) {
            case 1:
                return 2001;
            case 2:
                return 2002;
            case 3:
                return 2003;
            case 4:
                return 2004;
            case 5:
                return 2005;
            case 6:
                return 2006;
            case 7:
                return 2007;
            case 8:
                return 2008;
            case -1:
                return 1999;
            case -2:
                return 1998;
            case -3:
                return 1997;
        }
        return 2000;
    }

    /**
     * Return error description associated with given code
     *
     * @param code a code indicating the error
     * @return error description
     */
    public static String describeCode(Navigator navigator, int code){
        // Codes in 1500..2500 are shown as an offset from 2000, for example 2003 gives "b3" and
        // 1998 gives "b-2".
        if(code >= 1500 && code <= 2500) return "b"+(code - 2000);
        // Only 1301 gets a resource string appended; every other code is printed as a plain
        // number.
        if(code == 1301)return code + "-" + navigator.getString(2131886776);
        return Integer.toString(code);
    }
    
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

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must be set first, because the handler and the checker built below read it as their
        // owner.
        service = this;
        // Touch static state before creating instances
        Object allowedTokens = PurchaseHandler.ALLOWED_TOKENS;
        BillingService owner = service;
        PurchaseHandler handler = new PurchaseHandler();
        handler.service = owner;
        clientManager = handler;
        Object verifiedTokens = PurchaseChecker.verifiedTokens;
        BillingService checkerOwner = service;
        PurchaseChecker instance=new PurchaseChecker();
        instance.context = checkerOwner;
        // True when any of the listed packages is installed or the device counts as domestic.
        instance.ready = AndroidUtils.isPackageInstalled(checkerOwner, "com.eg.android.AlipayGphone", true) || CommonUtils.isDomesticDevice(checkerOwner) || AndroidUtils.isPackageInstalled(checkerOwner, "com.tencent.mm", true)
                || AndroidUtils.isPackageInstalled(checkerOwner, "com.taobao.taobao", true);
        appVerifier = instance;
    }

    @Override
    public final void onDestroy(){
        // The client exists only after connect, so it may still be null here.
        final BaseBillingClient client = this.clientManager.billingClient;
        if(client != null){
            client.endConnection();
        }
        super.onDestroy();
    }
}
