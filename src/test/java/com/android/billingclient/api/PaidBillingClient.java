package com.android.billingclient.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/**
 * Test only: sets the Play Billing stand-in to paid (product "a" owned). Use with
 * {@code @Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient")}.
 */
@Implements(BillingClient.class)
public class PaidBillingClient {
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK, "");

    @Implementation
    protected void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(OK);
    }

    @Implementation
    protected boolean isReady() {
        return true;
    }

    @Implementation
    protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) throws Exception {
        Purchase owned = new Purchase("{\"productId\":\"a\",\"purchaseToken\":\"t\",\"purchaseState\":1,\"acknowledged\":true}", "");
        listener.onQueryPurchasesResponse(OK, Collections.singletonList(owned));
    }
}
