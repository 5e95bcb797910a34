// Stand-in for the IronSource Ad Quality SDK's init error (the SDK is not served; init never fails here).
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityInitError {
}
