// Stand-in for the ONE store IAP consume listener (the ONE store service is not here).
package com.gaa.sdk.iap;

public interface ConsumeListener {

    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
