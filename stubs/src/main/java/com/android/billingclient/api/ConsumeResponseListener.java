// Stand-in for the Google Play Billing library's consume listener (Play is not here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
