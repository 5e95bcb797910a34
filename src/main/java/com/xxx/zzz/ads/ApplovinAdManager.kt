/*
 * Wraps the AppLovin MAX SDK in one object that sets up the SDK and loads and shows banner,
 * interstitial and rewarded ads. initialize runs a class lookup and a manifest meta-data check,
 * sets the shared sdkInitialized flag, then starts SDK initialization. The load methods create
 * each ad and attach a wrapper that forwards SDK callbacks to the caller's listener, handing back
 * the loaded ad object so it can later be passed to a show method. loadRewardedAd and both show
 * methods do nothing until initialize has set the flag, so initialize must run first; banner and
 * interstitial loading skip that check.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.xxx.zzz.common.DeviceUtils
import com.xxx.zzz.listener.ApplovinInterstitialAdListener
import com.xxx.zzz.listener.ApplovinRewardedAdListener
import app.util.StringDecoder
import kotlin.jvm.internal.Ref

object ApplovinAdManager {
    /**
     * Set only in initialize, once the class lookup and meta-data check pass, and before SDK
     * initialization finishes, so true means the checks passed, not that the SDK is ready.
     */
    private var sdkInitialized = false
    /**
     * Overwritten by every loadRewardedAd call that gets past the sdkInitialized check.
     */
    private var rewardedListener: ApplovinRewardedAdListener? = null

    /**
     * Initialize SDK of Applovin
     */
    fun initialize(context: Context) {
        try {
            // 检查类是否存在
            Class.forName(StringDecoder.decode("", ""))

            // A false flag returns with sdkInitialized still false, so rewarded loads and every
            // show call stay no-ops.
            if (!DeviceUtils.getMetaDataBoolean(context, StringDecoder.decode("", ""))) {
                return
            }

            sdkInitialized = true
        } catch (e: Exception) {
            // Any exception from the checks is logged and swallowed, so initialization is skipped
            // rather than failing the caller.
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }

        val sdk = AppLovinSdk.getInstance(context)
        sdk.mediationProvider = StringDecoder.decode("", "")
        // Initialization finishes asynchronously and the callback only logs; loads may begin
        // before it fires.
        AppLovinSdk.initializeSdk(context) { configuration -> logSdkConfiguration(configuration) }
    }

    private fun logSdkConfiguration(configuration: AppLovinSdkConfiguration) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    /**
     * Loads a banner ad for the given ad unit and adds it to the given ad view container.
     */
    fun loadBannerAd(activity: Activity, adUnitId: String, height: Int, container: ViewGroup, listener: MaxAdViewAdListener?) {
        // Each call builds a new view, and the container keeps it; nothing here removes it.
        val adView = MaxAdView(adUnitId, activity)
        adView.setListener(listener)

        // Width fills the parent; height is taken as pixels, as FrameLayout.LayoutParams expects.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        adView.layoutParams = layoutParams

        container.addView(adView)
        adView.loadAd()
    }

    /**
     * Loads a interstitial ad for the given ad unit
     */
    fun loadInterstitialAd(activity: Activity, adUnitId: String, listener: ApplovinInterstitialAdListener?) {
        // No sdkInitialized check here; the wrapper returns this instance through
        // onInterstitialAdLoaded for use with showInterstitialAd.
        val interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd.setListener(InterstitialListenerWrapper(listener, interstitialAd))
        interstitialAd.loadAd()
    }

    /**
     * Loads a reward ad for the given ad unit
     */
    fun loadRewardedAd(activity: Activity, adUnitId: String, listener: ApplovinRewardedAdListener?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + adUnitId)
        if (!sdkInitialized) {
            return
        }

        this.rewardedListener = listener
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        // A fresh counter for each load call, shared only with this call's wrapper, so every new
        // load gets its own retries.
        val retryAttempt = Ref.IntRef()
        rewardedAd.setListener(RewardedListenerWrapper(listener, rewardedAd, retryAttempt))
        rewardedAd.loadAd()
    }

    /**
     * Shows a interstitial ad
     */
    fun showInterstitialAd(interstitialAd: MaxInterstitialAd) {
        if (!sdkInitialized) {
            return
        }

        // When the ad is not ready the call silently does nothing: no retry and no callback.
        if (interstitialAd.isReady) {
            interstitialAd.showAd()
        }
    }

    /**
     * Shows a reward ad
     */
    fun showRewardedAd(rewardedAd: MaxRewardedAd) {
        if (!sdkInitialized) {
            return
        }

        if (rewardedAd.isReady) {
            rewardedAd.showAd()
        } else {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    /**
     * Logs every callback and forwards it to the listener if one is present; retries run even when
     * the listener is null.
     */
    private class RewardedListenerWrapper(
        private val listener: ApplovinRewardedAdListener?,
        private val rewardedAd: MaxRewardedAd,
        private val retryAttempt: Ref.IntRef
    ) : MaxRewardedAdListener {
        override fun onAdLoaded(maxAd: MaxAd) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onAdLoaded(maxAd)
            listener?.onRewardedAdLoaded(rewardedAd)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // Retries the load up to two times, two seconds apart
            if (retryAttempt.element < 2) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + retryAttempt.element)
                // The reload is posted to the main looper, so it runs on the UI thread 2000 ms
                // later, whatever thread delivered the failure.
                Handler(Looper.getMainLooper()).postDelayed({
                    retryLoadAd(rewardedAd)
                }, 2000)
                // Incremented right after posting, before the delayed reload runs, so the next
                // failure already sees the new count.
                retryAttempt.element++
            } else {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                listener?.onAdLoadFailed(adUnitId, error)
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onAdDisplayed(ad)
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onAdClicked(ad)
        }

        override fun onAdHidden(ad: MaxAd) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onAdHidden(ad)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onAdDisplayFailed(ad, error)
        }

        override fun onRewardedVideoStarted(ad: MaxAd) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onRewardedVideoStarted(ad)
        }

        override fun onRewardedVideoCompleted(ad: MaxAd) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listener?.onRewardedVideoCompleted(ad)
        }

        override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + maxReward.amount + "  " +  maxReward.label)
            listener?.onUserRewarded(maxAd, maxReward)
        }

        companion object {
            /**
             * Reloads the same instance, so its result comes back through this same wrapper and
             * counter.
             */
            private fun retryLoadAd(rewardedAd: MaxRewardedAd) {
                rewardedAd.loadAd()
            }
        }
    }

    /**
     * Forwards without logging or retrying, so an interstitial load failure reaches the listener
     * on the first attempt.
     */
    private class InterstitialListenerWrapper(
        private val listener: ApplovinInterstitialAdListener?,
        private val interstitialAd: MaxInterstitialAd
    ) : MaxAdListener {
        override fun onAdLoaded(maxAd: MaxAd) {
            listener?.onAdLoaded(maxAd)
            listener?.onInterstitialAdLoaded(interstitialAd)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            listener?.onAdLoadFailed(adUnitId, error)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            listener?.onAdDisplayed(ad)
        }

        override fun onAdClicked(ad: MaxAd) {
            listener?.onAdClicked(ad)
        }

        override fun onAdHidden(ad: MaxAd) {
            listener?.onAdHidden(ad)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listener?.onAdDisplayFailed(ad, error)
        }
    }
}
