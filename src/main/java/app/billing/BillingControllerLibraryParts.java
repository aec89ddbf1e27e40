package app.billing;

// Library roles and dead branches moved out of BillingController.java (lines kept unchanged; this file is not compiled).

import androidx.fragment.app.D_2;

import java.util.Arrays;

import java.util.HashSet;

import app.billingclient.ProductItem;

import app.callback.ResultCallback;

import app.common.utils.DispatchAdapter;

import app.holder.AcknowledgeListener;

import app.list.MultiTypeAdapter;

import app.overlay2.BillingMediator;

import app.query.QueryParams;

        ArrayList products = new ArrayList<>();
        products.add(new ProductItem());
        DispatchAdapter params = new DispatchAdapter(21, false);
        // The product-details query needs a non-empty list of one product type. The single in-app
        // item built above satisfies both rules.
        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet productTypes = new HashSet<>();
        // every queried product is an in-app product
        for (int i = 0; i < products.size(); i++) {
            productTypes.add("inapp");
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        if ((params.products = zzbt.j(products)) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryParams queryParams = new QueryParams(params);
        // Query results reach the ProductQueryCallback through DispatchAdapter kind 23.
        handler.billingClient.queryProductDetails(queryParams, new DispatchAdapter(23, callback));

