/*
 * Stand-in for the Play Billing library (com.android.billingclient:billing), which no registry here
 * serves. Not the real library: it answers unpaid (BILLING_UNAVAILABLE) and never completes a purchase.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
