// Stand-in for the IronSource Ad Quality SDK's init listener (the SDK is not served).
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityInitListener {

    void adQualitySdkInitSuccess();

    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}
