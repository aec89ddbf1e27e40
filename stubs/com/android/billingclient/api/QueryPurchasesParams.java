/* Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve. Not the real library: it talks to no store and answers "not paid". */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return params;
        }
    }
}
