/*
 * The one SDK-side implementation of both callback interfaces. It forwards each result unchanged
 * to whichever game callback AnalyticsHub.SdkCallbacks holds at that moment. Init, login, logout
 * and subscription results go to the SDK callback, while payment success, failure and cancel go to
 * the payment callback. Each forward looks the callback up again, so a callback registered later
 * still receives later results.
 */
package com.xxx.zzz.config;

import com.android.billingclient.api.Purchase;
import com.xxx.zzz.BGManager;
import com.xxx.zzz.bean.BGUserData;
import com.xxx.zzz.model.BGUserHolder;
import com.xxx.zzz.utils.log.BGLog;

/**
 * The SDK's one dispatcher of results: hands each on to the game's callback held in AnalyticsHub.SdkCallbacks.
 */
public class PayCallback implements BGManager.SDKCallback, BGManager.BGPaymentCallback {

    private static final String TAG = "PayCallback";

    @Override
    public void onInitFinished(boolean isSuccess, String message) {
        BGManager.SDKCallback callback = AnalyticsHub.SdkCallbacks.getSdkCallback();
        // When the game has registered no callback, the result is dropped with no queue or retry,
        // so results sent before registration are lost.
        if (callback != null) {
            callback.onInitFinished(isSuccess, message);
        }
    }

    @Override
    public void onLoginFinished(BGUserData user, BGUserHolder holder) {
        BGManager.SDKCallback callback = AnalyticsHub.SdkCallbacks.getSdkCallback();
        if (callback != null) {
            callback.onLoginFinished(user, holder);
        }
    }

    @Override
    public void onLogout() {
        BGManager.SDKCallback callback = AnalyticsHub.SdkCallbacks.getSdkCallback();
        if (callback != null) {
            callback.onLogout();
        }
    }

    @Override
    public void onGooglePlaySub(String subOrderNo, String channelCode, boolean isSandbox, boolean isSuccess) {
        BGManager.SDKCallback callback = AnalyticsHub.SdkCallbacks.getSdkCallback();
        if (callback != null) {
            callback.onGooglePlaySub(subOrderNo, channelCode, isSandbox, isSuccess);
        }
    }

    @Override
    public void onPaySuccess(String orderId, String amount, String productOrderId, String channelOrderNo) {
        // Looks up the payment callback, not the SDK callback, so a game that registers only an
        // SDK callback receives no payment results.
        BGManager.BGPaymentCallback callback = AnalyticsHub.SdkCallbacks.getPaymentCallback();
        if (callback != null) {
            callback.onPaySuccess(orderId, amount, productOrderId, channelOrderNo);
        }
    }

    @Override
    public void onPayFailed(String code, String orderNo, String message) {
        BGManager.BGPaymentCallback callback = AnalyticsHub.SdkCallbacks.getPaymentCallback();
        if (callback != null) {
            callback.onPayFailed(code, orderNo, message);
        }
    }

    @Override
    public void onPayCancel(String code, String orderNo, String message) {
        BGManager.BGPaymentCallback callback = AnalyticsHub.SdkCallbacks.getPaymentCallback();
        if (callback != null) {
            callback.onPayCancel(code, orderNo, message);
        }
    }

    /** Follows onPaySuccess with the store's purchase; the game's callbacks take no purchase, so it is logged. */
    public void onPaySuccessWithPurchase(String productOrderId, String qkOrderNo, boolean consumed, Purchase purchase) {
        // Only logs the purchase. String concatenation calls its toString, and a null purchase
        // prints as "null".
        BGLog.d(TAG, "paid " + productOrderId + " / " + qkOrderNo + " consumed=" + consumed + " " + purchase);
    }
}
