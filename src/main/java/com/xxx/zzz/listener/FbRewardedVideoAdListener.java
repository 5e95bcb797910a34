/*
 * Callback interface for a Facebook Audience Network rewarded video: load, error, click,
 * impression, completion and closing.
 */
package com.xxx.zzz.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;

/**
 * Told how a Facebook Audience Network rewarded video loads and plays; onRewardedVideoAdLoaded hands over the ad.
 */
public interface FbRewardedVideoAdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    /**
     * Completion and closing take no arguments, unlike the callbacks that carry an Ad.
     */
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
