/*
 * Wraps the Audience Network ad library for one-line ad loading from an Activity.
 * initAudienceNetwork only calls the SDK's initializer after a reflective class lookup succeeds.
 * The banner loader builds a view, attaches it and loads it. The interstitial and rewarded loaders
 * each build a fresh ad object and load it through a private forwarder, which logs every SDK
 * callback and relays it to an optional app-side listener. No state is kept in the object between
 * calls.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import app.util.StringDecoder
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.xxx.zzz.listener.FbInterstitialAdListener
import com.xxx.zzz.listener.FbRewardedVideoAdListener

object FbAdHelper {
    
    /**
     * Only ClassNotFoundException is caught, so other errors thrown by Class.forName, such as
     * LinkageError or ExceptionInInitializerError, propagate to the caller.
     */
    fun initAudienceNetwork(context: Activity) {
        // Skip initialisation when the required class is not on the classpath
        try {
            val adSettingsClass = Class.forName(StringDecoder.decode("", ""))
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", "") + adSettingsClass.simpleName)
        } catch (e: ClassNotFoundException) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            return
        }
        
        // The application context is passed rather than the Activity, so the SDK is not handed a
        // reference to this screen.
        AudienceNetworkAds.initialize(context.applicationContext)
    }
    
    /**
     * The view is added to parentView before loadAd, so it already has its place in the layout
     * when content arrives. No listener is set and the view is not returned, so the caller only
     * reaches it through parentView.
     */
    fun loadBannerAd(activity: Activity, placementId: String, adSize: AdSize, parentView: ViewGroup) {
        val adView = AdView(activity, placementId, adSize)
        parentView.addView(adView)
        adView.loadAd()
    }
    
    /**
     * A null listener still loads the ad, and the forwarder then only logs the callbacks.
     */
    fun loadInterstitialAd(activity: Activity, placementId: String, listener: FbInterstitialAdListener?) {
        val interstitialAd = InterstitialAd(activity, placementId)
        // The forwarder keeps the InterstitialAd itself so that the load callback can hand the
        // caller the object that was loaded, not just the generic Ad.
        val interstitialAdListener = InterstitialAdForwarder(listener, interstitialAd)
        
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
            .withAdListener(interstitialAdListener)
            .build())
    }
    
    fun loadRewardedVideoAd(activity: Activity, placementId: String, listener: FbRewardedVideoAdListener?) {
        val rewardedVideoAd = RewardedVideoAd(activity, placementId)
        val rewardedVideoAdListener = RewardedVideoAdForwarder(listener, rewardedVideoAd)
        
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
            .withAdListener(rewardedVideoAdListener)
            .build())
    }
    
    /**
     * Adapts the SDK's InterstitialAdListener to the app's FbInterstitialAdListener. Every
     * override logs first, then calls the matching listener method through a null-safe call.
     */
    private class InterstitialAdForwarder(
        private val listener: FbInterstitialAdListener?,
        private val interstitialAd: InterstitialAd
    ) : InterstitialAdListener {
        
        override fun onError(ad: Ad, error: AdError) {
            Log.e(StringDecoder.decode("", ""), 
                StringDecoder.decode("", "") + error.errorMessage)
            listener?.onError(ad, error)
        }
        
        /**
         * Two listener calls in fixed order: first the generic onAdLoaded with the SDK's Ad, then
         * onInterstitialAdLoaded with the stored InterstitialAd.
         */
        override fun onAdLoaded(ad: Ad) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onAdLoaded(ad)
            listener?.onInterstitialAdLoaded(interstitialAd)
        }
        
        override fun onAdClicked(ad: Ad) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onAdClicked(ad)
        }
        
        override fun onLoggingImpression(ad: Ad) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onLoggingImpression(ad)
        }
        
        override fun onInterstitialDisplayed(ad: Ad) {
            Log.e(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onInterstitialDisplayed(ad)
        }
        
        override fun onInterstitialDismissed(ad: Ad) {
            Log.e(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onInterstitialDismissed(ad)
        }
    }
    
    /**
     * Same pattern as the interstitial forwarder, for the rewarded-video interface and listener.
     */
    private class RewardedVideoAdForwarder(
        private val listener: FbRewardedVideoAdListener?,
        private val rewardedVideoAd: RewardedVideoAd
    ) : RewardedVideoAdListener {
        
        /**
         * In this interface the Ad may be null, and it is passed through unchanged, so the
         * listener must accept null.
         */
        override fun onError(ad: Ad?, error: AdError) {
            Log.e(StringDecoder.decode("", ""), 
                StringDecoder.decode("", "") + error.errorMessage)
            listener?.onError(ad, error)
        }
        
        override fun onAdLoaded(ad: Ad) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onAdLoaded(ad)
            // As with interstitials, the generic load callback runs before the typed one that
            // receives the stored RewardedVideoAd.
            listener?.onRewardedVideoAdLoaded(rewardedVideoAd)
        }
        
        override fun onAdClicked(ad: Ad) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onAdClicked(ad)
        }
        
        override fun onLoggingImpression(ad: Ad) {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onLoggingImpression(ad)
        }
        
        /**
         * The completion and close callbacks carry no Ad argument, so the listener gets no object
         * to tell which load they belong to.
         */
        override fun onRewardedVideoCompleted() {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onRewardedVideoCompleted()
        }
        
        override fun onRewardedVideoClosed() {
            Log.d(StringDecoder.decode("", ""), 
                StringDecoder.decode("", ""))
            listener?.onRewardedVideoClosed()
        }
    }
}
