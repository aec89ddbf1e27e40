/*
 * Stand-in for the Play Billing library (com.android.billingclient:billing), which no registry here
 * serves. Not the real library: it answers unpaid (BILLING_UNAVAILABLE) and never completes a purchase.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
