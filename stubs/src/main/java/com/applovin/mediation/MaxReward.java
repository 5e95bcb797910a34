// Stand-in for AppLovin MAX's reward (the SDK is not served; no reward is ever granted).
package com.applovin.mediation;

public interface MaxReward {

    int getAmount();

    String getLabel();
}
