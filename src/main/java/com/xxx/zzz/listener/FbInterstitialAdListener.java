/*
 * Callback interface for a Facebook Audience Network interstitial: load, error, click, impression,
 * display and dismissal.
 */
package com.xxx.zzz.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

/**
 * Told how a Facebook Audience Network interstitial loads and shows; onInterstitialAdLoaded hands over the ad.
 */
public interface FbInterstitialAdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    /**
     * Carries the InterstitialAd object itself, while the other methods get the generic Ad.
     */
    void onInterstitialAdLoaded(InterstitialAd interstitialAd);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
