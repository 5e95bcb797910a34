/*
 * Single callback that delivers a list of SkuDetails objects from the Play Billing library.
 */
package com.xxx.zzz.listener;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the store's details of the SKUs asked for (billing v4); empty on failure.
 */
public interface QueryGoogleSkuListener {

    void onResult(List<SkuDetails> skuDetails);
}
