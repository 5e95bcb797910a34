/*
 * Callbacks for purchase flow outcomes: a per-purchase ApiException2 result, an update with a
 * success flag, an error message, or a failure keyed by SKU id and order number.
 */
package com.xxx.zzz.pay.order;

import com.android.billingclient.api.Purchase;

import com.xxx.zzz.network.ApiException2;

import org.jetbrains.annotations.NotNull;

public interface PurchaseCallback {
    /**
     * @param purchase Google的购买对象 (包含订单号、支付Token等信息)
     */
    void onPurchaseResult(@NotNull Purchase purchase, @NotNull ApiException2 result);

    void onPurchaseUpdated(@NotNull Purchase purchase, boolean success);

    void onPurchaseError(@NotNull String message);

    void onPurchaseFailed(@NotNull String skuId, @NotNull String orderNo);

}
