/*
 * Callback interface covering an AppLovin MAX rewarded ad from loading through display and video
 * playback to the reward.
 */
package com.xxx.zzz.listener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Told how an AppLovin MAX rewarded ad loads and plays; onRewardedAdLoaded hands over the ad.
 */
public interface ApplovinRewardedAdListener {

    void onAdLoaded(MaxAd ad);

    /**
     * Carries the MaxRewardedAd object itself rather than a MaxAd description.
     */
    void onRewardedAdLoaded(MaxRewardedAd rewardedAd);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    /**
     * Carries the MaxReward that describes what the user earned.
     */
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
