// Stand-in for the ONE store IAP result listener (the ONE store service is not here).
package com.gaa.sdk.iap;

public interface IapResultListener {

    void onResponse(IapResult iapResult);
}
