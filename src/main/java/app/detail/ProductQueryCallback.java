package app.detail;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import app.holder.ActionDispatcher;
import app.pkgs.BillingService;
import app.pkgs.PurchaseHandler;

/**
 * Receives the product details of the pro purchase and starts the billing flow for them. Failures
 * go to the dispatcher as error codes.
 */
public final class ProductQueryCallback implements ProductDetailsResponseListener {
    public PurchaseHandler handler;
    public WeakReference activityRef;
    public ActionDispatcher dispatcher;
    public Activity activity;

    public final void onFailure(int code) {
        dispatcher.onStatusChanged(code);
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Response code 0 is OK in Play Billing; any other code, or no details, is reported
        // through mapErrorCode.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
            onFailure(BillingService.mapErrorCode(billingResult.getResponseCode()));
            return;
        }
        // Nothing happens once the activity has been collected.
        if (activityRef.get() != null) {
            handler.publicKey = "a";
            // The purchase flow answers through PurchaseHandler.onPurchasesUpdated to this dispatcher.
            handler.callback = dispatcher;
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.get(0)).build()))
                    .build();
            BillingResult result = handler.billingClient.launchBillingFlow(activity, flowParams);
            // A null result is reported as 2000 and any other code goes through mapErrorCode;
            // success is not reported here.
            if (result == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                onFailure(result == null ? 2000 : BillingService.mapErrorCode(result.getResponseCode()));
            }
        }
    }
}
