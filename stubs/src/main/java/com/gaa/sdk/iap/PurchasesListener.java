// Stand-in for the ONE store IAP purchase query listener (the ONE store service is not here).
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesListener {

    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases);
}
