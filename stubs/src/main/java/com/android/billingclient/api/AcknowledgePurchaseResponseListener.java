// Stand-in for the Google Play Billing library's acknowledge listener (Play is not here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
