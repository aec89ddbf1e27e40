/*
 * Android service base that holds one Play Billing client through a PurchaseHandler, and a
 * PurchaseChecker; onCreate creates both, with the service as their context. connect builds the
 * client once and reports setup to a ResultListener: onResult(null) on success, otherwise
 * onStatusChanged with a mapped code. requestAuthorization runs a server check and a Play check,
 * each reporting to its own AuthorizationCheck. onDestroy ends the client connection. onCreate
 * must run before connect or requestAuthorization, since both read clientManager.
 */
package app.pkgs;

import app.accessibility2.LocaleAwareService;
import app.accessibility2.ResultListener;
import app.util3.AndroidUtils;
import app.util3.CommonUtils;
import app.web.BaseDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service base class that connects to the billing client and verifies purchases.
 */
public abstract class BillingService extends LocaleAwareService{
    /**
     * Response code that connect treats as a successful setup; any other code is reported through
     * mapErrorCode.
     */
    public static final int CODE_OK = 0;

    public BaseDialogFragment notifier;
    public PurchaseHandler clientManager;
    public PurchaseChecker appVerifier;
    /**
     * Returned as is from onBind, so it must be set before a client binds.
     */
    public ServiceBinder binder;
    /**
     * Set to this in onCreate and then used as the context for the handler and the checker.
     */
    public BillingService service;

    /**
     * Reports success as a null result, the same signal connect gives after a finished setup.
     */
    public static void replyNull(BillingService service, ResultListener resultListener){
        resultListener.onResult(null);
    }

    /**
     * Passes the code to the listener as given, without mapErrorCode.
     */
    public static void replyCode(BillingService service, ResultListener resultListener, int code){
        resultListener.onStatusChanged(code);
    }

    /**
     * Response codes 1 to 8 become 2001 to 2008, and -1, -2 and -3 become 1999, 1998 and 1997;
     * every other code, 0 included, becomes 2000. For example, 7 maps to 2007.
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
    public static String describeCode(Context navigator, int code){
        // Codes from 1500 to 2500 are shown relative to 2000 with a b prefix: 2007 gives b7 and
        // 1999 gives b-1.
        if(code >= 1500 && code <= 2500) return "b"+(code - 2000);
        // 1301 is joined to the text of a string resource as 1301-text; any other code is shown as
        // its decimal form.
        if(code == 1301)return code + "-" + navigator.getString(2131886776);
        return Integer.toString(code);
    }
    
    /**
     * Creates the billing client if there is none yet and starts its connection
     */
    public final void connect(final ResultListener complete) {
        final PurchaseHandler clientManager = this.clientManager;
        // If a client already exists, the method returns without calling complete, so only the
        // first call gets a setup result.
        if(clientManager.billingClient != null)return;
        // setListener makes the handler receive this client's purchase updates.
        final BillingClient client = BillingClient.newBuilder(clientManager.context)
                .setListener(clientManager)
                .enablePendingPurchases()
                .build();
        // The client is stored before the connection starts, so a second connect made during setup
        // also returns early.
        clientManager.billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // complete may be null, and then setup and disconnect results are dropped.
                if (complete == null) return;
                if (result.getResponseCode() == CODE_OK) {
                    complete.onResult(null);
                } else {
                    // For example, response 3 reaches the listener as status 2003.
                    complete.onStatusChanged(mapErrorCode(result.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported as status 1999, the mapping of -1.
                if (complete != null) complete.onStatusChanged(mapErrorCode(-1));
            }
        });
    }

    /**
     * Attempts to authorize current user
     */
    public final void requestAuthorization(final ResultListener complete){
        // Two checks run, stored activation on the server and the Play purchases; each reports
        // through its own AuthorizationCheck, and the pair answers complete once.
        final AtomicInteger firstResult = new AtomicInteger(0);
        // The two checks get the same two counters in swapped order.
        final AtomicInteger secondResult = new AtomicInteger(0);
        final AuthorizationCheck serverCheck = new AuthorizationCheck(firstResult, secondResult, complete);
        final AuthorizationCheck playCheck = new AuthorizationCheck(secondResult, firstResult, complete);
        if(TextUtils.isEmpty("a")){
            PurchaseChecker.notifyStatus(serverCheck, 1101, null);
        }else if(PurchaseChecker.verifiedTokens.contains("a")){
            PurchaseChecker.markVerified(serverCheck);
        }else{
            // The stored activation (dpa-ati, dpa-ame, dpa-ack) is kept encoded and its decoder is
            // not part of this build, so it counts as absent: result 1000.
            PurchaseChecker.notifyStatus(serverCheck, 1000, null);
        }
        final PurchaseHandler clientManager = this.clientManager;
        // Play check: status 1101 for an empty key, success when grantedProductIds holds it, 1991
        // without a client, otherwise an in-app purchases query whose result goes to
        // handlePurchases with the key and playCheck.
        if(TextUtils.isEmpty("a")){
            playCheck.onStatusChanged(1101);
        }else if(PurchaseHandler.grantedProductIds.contains("a")){
            playCheck.onResult(null);
        }else if(clientManager.billingClient == null){
            // No connection is attempted here, so connect must run first for the Play purchases to
            // be queried.
            playCheck.onStatusChanged(1991);
        }else{
            clientManager.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (result, purchases) -> clientManager.handlePurchases(result, purchases, "a", playCheck));
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first because the handler and the checker built below take it as their context.
        service = this;
        // Touch static state before creating instances
        Object allowedTokens = PurchaseHandler.grantedProductIds;
        BillingService owner = service;
        PurchaseHandler handler = new PurchaseHandler();
        handler.context = owner;
        clientManager = handler;
        Object verifiedTokens = PurchaseChecker.verifiedTokens;
        BillingService checkerOwner = service;
        PurchaseChecker instance=new PurchaseChecker();
        instance.context = checkerOwner;
        // ready is true when any of three packages is enabled, per AndroidUtils, or when
        // CommonUtils reports a Chinese locale; evaluation stops at the first true.
        instance.ready = AndroidUtils.isPackageEnabled(checkerOwner, "com.eg.android.AlipayGphone", true) || CommonUtils.isChineseLocale(checkerOwner) || AndroidUtils.isPackageEnabled(checkerOwner, "com.tencent.mm", true)
                || AndroidUtils.isPackageEnabled(checkerOwner, "com.taobao.taobao", true);
        appVerifier = instance;
    }

    @Override
    public final void onDestroy(){
        // The connection is ended only when connect created a client.
        final BillingClient client = this.clientManager.billingClient;
        if(client != null){
            client.endConnection();
        }
        super.onDestroy();
    }
}
