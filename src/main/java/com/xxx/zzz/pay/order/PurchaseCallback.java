package com.xxx.zzz.pay.order;

import com.android.billingclient.api.Purchase;

import com.xxx.zzz.network.ApiException2;

import org.jetbrains.annotations.NotNull;

public interface PurchaseCallback {
    /**
     * @param purchase Google的购买对象 (包含订单号、支付Token等信息)
     */
    void onPurchaseResult(@NotNull Purchase purchase, @NotNull ApiException2 result);

    void onPurchaseFinished(@NotNull Purchase purchase, boolean success);

    void onError(@NotNull String message);

    void onErrorWithCode(@NotNull String code, @NotNull String message);

}
