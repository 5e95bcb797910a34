// Stand-in for AppLovin MAX's ad (the SDK is not served; no ad is ever loaded).
package com.applovin.mediation;

public interface MaxAd {
}
