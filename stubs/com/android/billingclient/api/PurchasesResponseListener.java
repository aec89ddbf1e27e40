/* Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve. Not the real library: it talks to no store and answers "not paid". */
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
