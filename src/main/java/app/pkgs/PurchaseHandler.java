/*
 * Turns Play Billing purchase updates into grants for one product. For each finished purchase that
 * includes the product, it records the grant in a static set and a boolean preference, tells the
 * listener and acknowledges the purchase if needed. When nothing matches, the billing response
 * code is mapped to a status for the listener.
 */
package app.pkgs;

import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.accessibility2.ResultListener;
import app.detail.Logger2;
import app.util3.AndroidUtils;

import java.util.HashSet;
import java.util.List;

public final class PurchaseHandler implements PurchasesUpdatedListener {
  /**
   * Product ids granted while this process runs.
   */
  public static final HashSet grantedProductIds = new HashSet();
  public BillingService context;
  public BillingClient billingClient;
  public String publicKey;
  /**
   * Waits for the result of a purchase flow; onPurchasesUpdated answers it.
   */
  public ResultListener callback;

  @Override
  public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
    handlePurchases(result, purchases, "a", callback);
  }

  /**
   * Does nothing for an empty productId. Only response codes 0 (OK) and 7 (already owned) with a
   * purchase list are examined, and pending purchases are skipped. Several matching purchases each
   * notify the listener.
   */
  public final void handlePurchases(
          BillingResult result,
          List purchases,
          String productId,
          ResultListener listener
  ) {
    if (!TextUtils.isEmpty(productId)) {
      int handled = 0;
      if (result != null) {
        int responseCode = result.getResponseCode();
        if ((responseCode == 0 || responseCode == 7) && purchases != null) {
          handled = 0;
          for (Purchase purchase : (List<Purchase>) purchases) {
            if (purchase != null) {
              if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                List productIds = purchase.getProducts();
                if (productIds.contains(productId)) {
                  grantedProductIds.add(productId);
                  // Stored under "p" plus the product id, so product "a" becomes "pa".
                  AndroidUtils.putBooleanPreference(this.context, "p" + productId, true);
                  if (listener != null) {
                    listener.onResult(null);
                  }

                  // Play Billing expects every purchase to be acknowledged, so an unacknowledged
                  // one is acknowledged here.
                  if (!purchase.isAcknowledged()) {
                    BillingClient client = this.billingClient;
                    String token = purchase.getPurchaseToken();
                    if (token == null) {
                      throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    // Only a failed acknowledgement is logged.
                    client.acknowledgePurchase(params, ack -> {
                      if (ack.getResponseCode() != 0) {
                        Logger2.log("p ack fail2, code is " + ack.getResponseCode());
                      }
                    });
                  }
                  handled = 1;
                }
              }
            }
          }
        }
      }

      if (handled == 0) {
        // A null result gives 1240; otherwise BillingService maps the billing code.
        int status = result == null ? 1240 : BillingService.mapErrorCode(result.getResponseCode());
        if (listener != null) {
          listener.onStatusChanged(status);
        }
      }

    }
  }
}
