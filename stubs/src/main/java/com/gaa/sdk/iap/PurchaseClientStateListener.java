// Stand-in for the ONE store IAP connection listener (the ONE store service is not here).
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {

    void onSetupFinished(IapResult iapResult);

    /**
     * Never called by this stub's PurchaseClient; the SDK calls it when its service connection
     * drops.
     */
    void onServiceDisconnected();
}
