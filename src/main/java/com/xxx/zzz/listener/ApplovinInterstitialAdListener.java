/*
 * Callback interface covering an AppLovin MAX interstitial's load, display, click, hide and
 * failure events.
 */
package com.xxx.zzz.listener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Told how an AppLovin MAX interstitial loads and shows; onInterstitialAdLoaded hands over the ad.
 */
public interface ApplovinInterstitialAdListener {

    void onAdLoaded(MaxAd ad);

    /**
     * Carries the MaxInterstitialAd itself, unlike the other callbacks, which pass a MaxAd
     * description.
     */
    void onInterstitialAdLoaded(MaxInterstitialAd interstitialAd);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
