// Stand-in for Facebook Audience Network's entry point (the SDK is not served; there is nothing to set up).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
