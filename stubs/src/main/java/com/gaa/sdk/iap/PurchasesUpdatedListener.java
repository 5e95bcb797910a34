// Stand-in for the ONE store IAP purchase flow listener (the ONE store service is not here).
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases);
}
