// Stand-in for the Google Mobile Ads SDK's reward item (the SDK is not served; no reward is ever granted).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
