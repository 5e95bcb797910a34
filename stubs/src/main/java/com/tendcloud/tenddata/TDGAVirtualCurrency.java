// Stand-in for TalkingData's virtual currency and charge tracking.
package com.tendcloud.tenddata;

public final class TDGAVirtualCurrency {
    private TDGAVirtualCurrency() {
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.record("reward", reason, TalkingDataGA.values("amount", virtualCurrencyAmount));
    }

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.record("charge_request", orderId, TalkingDataGA.values("item", iapId,
                "amount", currencyAmount, "currency", currencyType,
                "virtual_amount", virtualCurrencyAmount, "payment_type", paymentType));
    }

    /**
     * Records the order id alone and links it to no earlier charge request, unlike the real SDK.
     */
    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("charge_success", orderId, TalkingDataGA.values());
    }
}
