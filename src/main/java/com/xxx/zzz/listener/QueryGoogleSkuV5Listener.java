/*
 * Single callback that delivers ProductDetails, the type the newer Play Billing library uses in
 * place of SkuDetails.
 */
package com.xxx.zzz.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Receives the store's details of the products asked for (billing v5); empty on failure.
 */
public interface QueryGoogleSkuV5Listener {

    void onResult(List<ProductDetails> productDetails);
}
