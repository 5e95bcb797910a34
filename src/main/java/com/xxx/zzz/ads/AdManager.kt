/*
 * Wraps the Google Mobile Ads SDK behind one singleton that starts the SDK, loads interstitial,
 * rewarded, rewarded interstitial and banner ads, and shows the full-screen ones. Each load or
 * show call hands the SDK a private wrapper callback that writes a debug log entry and then
 * forwards the event to the caller's callback. Callers are expected to call initialize first, load
 * an ad, and then pass the ad object from the load callback into the matching show method. The
 * only mutable state is the initialized flag, which the SDK's initialization completion callback
 * sets.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.Strings
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.xxx.zzz.common.DeviceUtils

object AdManager {

    /**
     * Show GMS Interstitial
     * @param activity: Activity
     * @param interstitialAd: InterstitialAd
     * @param callback: FullScreenContentCallback
     */
    fun showInterstitial(
        activity: Activity,
        interstitialAd: InterstitialAd?,
        callback: FullScreenContentCallback?
    ) {
        Log.d(Strings.decode("", ""), Strings.decode("", ""))
        interstitialAd?.fullScreenContentCallback = InterstitialFullScreenWrapper(callback)
        interstitialAd?.show(activity)
    }

    /**
     * Show GMS Rewarded
     * @param activity: Activity
     * @param rewardedAd: RewardedAd
     * @param callback: FullScreenContentCallback
     * @param rewardCallback: OnUserEarnedRewardListener
     */
    fun showRewarded(
        activity: Activity,
        rewardedAd: RewardedAd?,
        callback: FullScreenContentCallback?,
        rewardCallback: OnUserEarnedRewardListener?
    ) {
        // A null rewardedAd leaves both lines inert, so neither the content callback nor the
        // reward listener is ever invoked.
        rewardedAd?.fullScreenContentCallback = RewardedFullScreenWrapper(callback)
        // The reward is routed through notifyUserEarnedReward, which logs and then calls the
        // caller's listener if there is one.
        rewardedAd?.show(activity, OnUserEarnedRewardListener { notifyUserEarnedReward(rewardCallback, it) })
    }

    /**
     * Show GMS RewardedInterstitial
     * @param activity: Activity
     * @param rewardedInterstitialAd: RewardedInterstitialAd
     * @param callback: FullScreenContentCallback
     * @param rewardCallback: OnUserEarnedRewardListener
     */
    fun showRewardedInterstitial(
        activity: Activity,
        rewardedInterstitialAd: RewardedInterstitialAd?,
        callback: FullScreenContentCallback?,
        rewardCallback: OnUserEarnedRewardListener?
    ) {
        rewardedInterstitialAd?.fullScreenContentCallback = RewardedInterstitialFullScreenWrapper(callback)
        // Rewards from this ad type go through dispatchReward rather than notifyUserEarnedReward,
        // though both currently log and forward the same way.
        rewardedInterstitialAd?.show(activity, OnUserEarnedRewardListener { dispatchReward(rewardCallback, it) })
    }

    /**
     * Initialize GMS Mobile Ads Sdk
     * @param context: Context
     */
    fun initialize(context: Context) {
        // Reads a string from the app's manifest metadata. TextUtils.isEmpty treats both null and
        // "" as empty, so a missing or blank entry ends the method before the SDK is started.
        val metaDataValue = DeviceUtils.getMetaDataString(context, Strings.decode("", ""))
        if (TextUtils.isEmpty(metaDataValue)) {
            return
        }

        // Check that the required class exists
        val requiredClass: Class<*> = try {
            // Looks up a class by name through reflection; if it cannot be found, the method logs
            // and returns without starting the SDK.
            Class.forName(Strings.decode("", ""))
        } catch (exp1: ClassNotFoundException) {
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            return
        }

        try {
            Log.d(Strings.decode("", ""), Strings.decode("", "") + requiredClass.simpleName)
        } catch (exp1: ClassNotFoundException) {
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            return
        }

        // Initialize
        MobileAds.initialize(context) { initStatus -> logInitStatus(initStatus) }
    }

    /**
     * Load Interstitial Ad
     * @param context: Context
     * @param adUnitId: String
     * @param callback: InterstitialAdLoadCallback
     */
    fun loadInterstitial(
        context: Context,
        adUnitId: String,
        callback: InterstitialAdLoadCallback
    ) {
        // Each load builds a fresh AdRequest with default settings, so no targeting or extras are
        // attached to the request.
        val adRequest = AdRequest.Builder().build()
        Log.d(Strings.decode("", ""), Strings.decode("", ""))
        // The caller's callback is wrapped, so the caller still receives onAdLoaded or
        // onAdFailedToLoad, but only after the wrapper has logged the result.
        InterstitialAd.load(context, adUnitId, adRequest, InterstitialLoadWrapper(callback))
    }

    /**
     * Load Rewarded Ad
     * @param context: Context
     * @param adUnitId: String
     * @param callback: RewardedAdLoadCallback
     */
    fun loadRewarded(
        context: Context,
        adUnitId: String,
        callback: RewardedAdLoadCallback?
    ) {
        // Unlike loadInterstitial, this accepts a null callback; the load still runs, and its
        // result is logged but not delivered to anyone.
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, adUnitId, adRequest, RewardedLoadWrapper(callback))
    }

    /**
     * Load Rewarded Interstitial Ad
     * @param context: Context
     * @param adUnitId: String
     * @param callback: RewardedInterstitialAdLoadCallback
     */
    fun loadRewardedInterstitial(
        context: Context,
        adUnitId: String,
        callback: RewardedInterstitialAdLoadCallback
    ) {
        val adRequest = AdRequest.Builder().build()
        // The callback is non-null here, so the wrapper forwards without null checks.
        RewardedInterstitialAd.load(context, adUnitId, adRequest, RewardedInterstitialLoadWrapper(callback))
    }

    /**
     * Load Banner Ad
     * @param adView: AdView
     * @param callback: AdListener
     */
    fun loadBanner(adView: AdView?, callback: AdListener?) {
        // A null adView means nothing is requested and no listener is attached.
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        // The listener is assigned after loadAd has been called on the same view.
        adView?.adListener = AdListenerWrapper(callback)
    }

    /**
     * Each override calls the SDK base method, logs the event, and then forwards to the wrapped
     * callback; with a null callback, only the logging happens.
     */
    private class InterstitialFullScreenWrapper(
        private val callback: FullScreenContentCallback?
    ) : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdDismissedFullScreenContent()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // The SDK error message is appended to the log text, so show failures can be read in
            // logcat.
            Log.d(Strings.decode("", ""), Strings.decode("", "") + adError.message)
            callback?.onAdFailedToShowFullScreenContent(adError)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdShowedFullScreenContent()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdClicked()
        }
    }

    /**
     * Behaves the same as InterstitialFullScreenWrapper; it is a separate class only so rewarded
     * ads get their own log entries.
     */
    private class RewardedFullScreenWrapper(
        private val callback: FullScreenContentCallback?
    ) : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdDismissedFullScreenContent()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            Log.d(Strings.decode("", ""), Strings.decode("", "") + adError.message)
            callback?.onAdFailedToShowFullScreenContent(adError)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdShowedFullScreenContent()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdClicked()
        }
    }

    /**
     * Same forwarding pattern again, used for rewarded interstitial ads.
     */
    private class RewardedInterstitialFullScreenWrapper(
        private val callback: FullScreenContentCallback?
    ) : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdDismissedFullScreenContent()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            Log.d(Strings.decode("", ""), Strings.decode("", "") + adError.message)
            callback?.onAdFailedToShowFullScreenContent(adError)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdShowedFullScreenContent()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdClicked()
        }
    }

    /**
     * Holds a non-null callback, so every load result reaches the caller once it has been logged.
     */
    private class InterstitialLoadWrapper(
        private val callback: InterstitialAdLoadCallback
    ) : InterstitialAdLoadCallback() {

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback.onAdLoaded(interstitialAd)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // The whole LoadAdError is logged through its toString, rather than just its message
            // as RewardedLoadWrapper does.
            Log.d(Strings.decode("", ""), loadAdError.toString())
            callback.onAdFailedToLoad(loadAdError)
        }
    }

    /**
     * The callback is nullable to match loadRewarded; when it is null, load results are only
     * logged.
     */
    private class RewardedLoadWrapper(
        private val callback: RewardedAdLoadCallback?
    ) : RewardedAdLoadCallback() {

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback?.onAdLoaded(rewardedAd)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d(Strings.decode("", ""), Strings.decode("", "") + adError.message)
            callback?.onAdFailedToLoad(adError)
        }
    }

    /**
     * Like InterstitialLoadWrapper, this forwards to a non-null callback and logs the full error
     * on failure.
     */
    private class RewardedInterstitialLoadWrapper(
        private val callback: RewardedInterstitialAdLoadCallback
    ) : RewardedInterstitialAdLoadCallback() {

        override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            callback.onAdLoaded(rewardedInterstitialAd)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d(Strings.decode("", ""), adError.toString())
            callback.onAdFailedToLoad(adError)
        }
    }

    /**
     * Forwards each banner event to the optional listener without logging and without calling the
     * AdListener base methods.
     */
    private class AdListenerWrapper(private val listener: AdListener?) : AdListener() {

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdClosed() {
            listener?.onAdClosed()
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            listener?.onAdFailedToLoad(adError)
        }

        override fun onAdImpression() {
            listener?.onAdImpression()
        }

        override fun onAdLoaded() {
            listener?.onAdLoaded()
        }

        override fun onAdOpened() {
            listener?.onAdOpened()
        }
    }

    // Reward callback passed to the rewarded ad
    private fun notifyUserEarnedReward(listener: OnUserEarnedRewardListener?, rewardItem: RewardItem) {
        Log.d(Strings.decode("", ""), Strings.decode("", ""))
        listener?.onUserEarnedReward(rewardItem)
    }

    /**
     * Set only by logInitStatus, that is, once the SDK has finished initializing; nothing shown
     * here reads it.
     */
    private var initialized: Boolean = false

    // Completion callback of MobileAds.initialize
    private fun logInitStatus(initStatus: InitializationStatus) {
        // Builds the log text from the adapter names in the SDK's status map; the per-adapter
        // states are not included.
        var status = Strings.decode("", "") + initStatus.adapterStatusMap.keys
        Log.d(Strings.decode("", ""), status)
        initialized = true
    }

    // Reward callback passed to the rewarded interstitial ad
    private fun dispatchReward(listener: OnUserEarnedRewardListener?, rewardItem: RewardItem) {
        Log.d(Strings.decode("", ""), Strings.decode("", ""))
        listener?.onUserEarnedReward(rewardItem)
    }
}
