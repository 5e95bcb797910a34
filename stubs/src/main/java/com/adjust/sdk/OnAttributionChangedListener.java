// Stand-in for the Adjust SDK's attribution listener. No attribution arrives without the network.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
