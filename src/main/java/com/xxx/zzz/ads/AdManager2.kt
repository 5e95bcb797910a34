/*
 * Wraps the IronSource mediation SDK in one singleton that is switched on only when the app's
 * manifest metadata supplies a key and a class named by a decoded string can be loaded. init reads
 * the key, sets the shared initialized flag, then starts mediation for the interstitial, rewarded
 * video and banner units, and starts the ad quality SDK with the same key. The load, show, pause,
 * resume and banner calls check that flag and do nothing until init has succeeded, so init must
 * run first. The listener setters install private wrappers that log each SDK callback and then
 * forward it to the caller's listener, which may be null.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import app.util.Strings
import com.xxx.zzz.common.DeviceUtils

object AdManager2 {
    /**
     * Set only by init, and only after both the key check and the class lookup pass. Nothing
     * resets it, so once true it stays true for the life of the process. Every SDK call below
     * except the listener setters is skipped while it is false.
     */
    private var initialized = false

    /**
     * Logs one fixed decoded tag and message; nothing in this object calls it.
     */
    private fun logDebug() {
        Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""))
    }

    /**
     * Returns nothing; the outcome of the load reaches the app only through the rewarded listeners
     * installed by the setters below.
     */
    fun loadRewardedVideo() {
        if (initialized) {
            IronSource.loadRewardedVideo()
        }
    }

    fun showRewardedVideo() {
        if (initialized) {
            IronSource.showRewardedVideo()
        }
    }

    /**
     * Forwards the activity pause to the SDK; pair it with resume from the same activity's
     * lifecycle.
     */
    fun pause(activity:Activity) {
        if (initialized) {
            IronSource.onPause(activity)
        }
    }

    /**
     * Creates a banner for the activity, puts it in front of group filling it in both directions,
     * attaches a logging wrapper around bannerListener, then starts loading. Before init succeeds
     * nothing happens. If the SDK returns no banner, only a warning is logged and bannerListener
     * is never called.
     */
    fun createBanner(activity:Activity, group: ViewGroup, size:ISBannerSize, bannerListener: LevelPlayBannerListener?) {
        if (initialized) {
            val banner = IronSource.createBanner(activity, size)
            if (banner != null) {
                // Index 0 places the banner ahead of any children group already holds.
                val index = 0
                group.addView(banner, index, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                // The wrapper is attached before loadBanner, so load results reach it and, through
                // it, bannerListener.
                banner.levelPlayBannerListener = BannerListenerWrapper(bannerListener)

                Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""))

                IronSource.loadBanner(banner)
            } else {
                val sb = Strings.StringDecoder.decode("", "")
                Log.w(sb, Strings.StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Returns without effect when the metadata key is missing or empty. Stays uninitialized when
     * the class lookup throws. Calling it again after a success repeats both SDK inits with the
     * key read at that time.
     */
    fun init(context:Context) {
        val appKey = DeviceUtils.getMetaDataString(context, Strings.StringDecoder.decode("", ""))
        if (TextUtils.isEmpty(appKey)) {
            return
        }
        // The SDK is only used when the looked-up class can be loaded
        try {
            Class.forName(Strings.StringDecoder.decode("", ""))
            // The flag is raised before IronSource.init runs, so load and show calls are already
            // let through while the SDK is still starting.
            initialized = true
        } catch (exception: Exception) {
            // Any exception from the lookup, not only a missing class, ends init here with the
            // flag left false and neither SDK started.
            Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""))
            return
        }

        // One listener instance serves the mediation init, and all three ad unit types are
        // registered in this single call.
        IronSource.init(context, appKey, IronSourceInitListener.INSTANCE, *arrayOf(IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER))
        val builder = ISAdQualityConfig.Builder()
        builder.setAdQualityInitListener(AdQualityInitListenerImpl())
        // Test mode comes from a boolean manifest metadata entry, read with the same helper family
        // as the key.
        builder.setTestMode(DeviceUtils.getMetaDataBoolean(context, Strings.StringDecoder.decode("", "")))
        val config = builder.build()

        // The ad quality SDK is started with the same key as mediation, after the mediation init
        // call has been made.
        IronSourceAdQuality.getInstance().initialize(context, appKey, config)
    }

    /**
     * Unlike the load and show calls, the setters do not check initialized, so listeners can be
     * installed before init. Each call hands the SDK a newly built wrapper.
     */
    fun setInterstitialListener(listener: LevelPlayInterstitialListener?) {
        IronSource.setLevelPlayInterstitialListener(InterstitialListenerWrapper(listener))
    }

    fun setRewardedListener(listener: LevelPlayRewardedVideoListener?) {
        IronSource.setLevelPlayRewardedVideoListener(RewardedListenerWrapper(listener))
    }

    /**
     * Takes the manual-load variant of the rewarded listener, whose callbacks report readiness and
     * load failure rather than availability.
     */
    fun setRewardedManualListener(listener: LevelPlayRewardedVideoManualListener?) {
        IronSource.setLevelPlayRewardedVideoManualListener(RewardedManualListenerWrapper(listener))
    }

    fun showInterstitial() {
        if (initialized) {
            IronSource.showInterstitial();
        }
    }

    /**
     * Like the other load calls, this one is silently ignored before init succeeds, so no callback
     * fires in that case.
     */
    fun loadInterstitial() {
        if (initialized) {
            IronSource.loadInterstitial();
        }
    }

    fun resume(activity: Activity) {
        if (initialized) {
            IronSource.onResume(activity);
        }
    }

    /**
     * Only logs the ad quality init result; neither outcome changes initialized or reaches app
     * code.
     */
    private class AdQualityInitListenerImpl : ISAdQualityInitListener {
        override fun adQualitySdkInitFailed(error: ISAdQualityInitError?, reason: String?) {
            // The error and reason are concatenated between decoded labels; a null error or reason
            // shows as the text "null".
            val sb = Strings.StringDecoder.decode("", "") + error + Strings.StringDecoder.decode("", "") + reason
            Log.d(Strings.StringDecoder.decode("", ""), sb)
        }

        override fun adQualitySdkInitSuccess() {
            Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""))
        }
    }

    /**
     * Each callback logs its arguments and then passes them unchanged to listener; with a null
     * listener the wrapper only logs. The wrappers below follow the same pattern.
     */
    private class RewardedListenerWrapper(val listener: LevelPlayRewardedVideoListener?): LevelPlayRewardedVideoListener {
        override fun onAdAvailable(adInfo: AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdAvailable(adInfo)
        }

        override fun onAdUnavailable() {
            Log.d(Strings.StringDecoder.decode("", ""), Strings.StringDecoder.decode("", ""))

            listener?.onAdUnavailable()
        }

        override fun onAdOpened(adInfo: AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdOpened(adInfo)
        }

        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
            // The error and ad info are joined with a space into one log message.
            val sb = Strings.StringDecoder.decode("", "") + error + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdShowFailed(error, adInfo)
        }

        override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + placement + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClicked(placement, adInfo)
        }

        override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + placement + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdRewarded(placement, adInfo)
        }

        override fun onAdClosed(adInfo: AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClosed(adInfo)
        }
    }

    /**
     * Its callback parameters are non-null, unlike the other wrappers, following the manual
     * listener interface it implements.
     */
    private class RewardedManualListenerWrapper(val listener: LevelPlayRewardedVideoManualListener?): LevelPlayRewardedVideoManualListener {
        override fun onAdReady(adInfo: AdInfo) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdReady(adInfo)
        }

        override fun onAdLoadFailed(error: IronSourceError) {
            val sb = Strings.StringDecoder.decode("", "") + error
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdLoadFailed(error)
        }

        override fun onAdOpened(adInfo: AdInfo) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdOpened(adInfo)
        }

        override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
            val sb = Strings.StringDecoder.decode("", "") + error + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdShowFailed(error, adInfo)
        }

        override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
            val sb = Strings.StringDecoder.decode("", "") + placement + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClicked(placement, adInfo)
        }

        override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
            val sb = Strings.StringDecoder.decode("", "") + placement + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdRewarded(placement, adInfo)
        }

        override fun onAdClosed(adInfo: AdInfo) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClosed(adInfo)
        }
    }

    /**
     * Forwards the six banner callbacks after logging them; createBanner sets a fresh one on each
     * banner it creates.
     */
    private class BannerListenerWrapper(val listener: LevelPlayBannerListener?): LevelPlayBannerListener {
        override fun onAdLoaded(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdLoaded(adInfo)
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            val sb = Strings.StringDecoder.decode("", "") + error
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdLoadFailed(error)
        }

        override fun onAdClicked(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClicked(adInfo)
        }

        override fun onAdScreenPresented(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdScreenPresented(adInfo)
        }

        override fun onAdScreenDismissed(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdScreenDismissed(adInfo)
        }

        override fun onAdLeftApplication(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdLeftApplication(adInfo)
        }
    }

    /**
     * Installed by setInterstitialListener; onAdShowSucceeded exists only in this wrapper.
     */
    private class InterstitialListenerWrapper(val listener: LevelPlayInterstitialListener?): LevelPlayInterstitialListener {
        override fun onAdReady(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdReady(adInfo)
        }

        /**
         * Load failures from loadInterstitial reach the caller only through this callback, since
         * that method returns nothing.
         */
        override fun onAdLoadFailed(error: IronSourceError?) {
            val sb = Strings.StringDecoder.decode("", "") + error
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdLoadFailed(error)
        }

        override fun onAdOpened(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdOpened(adInfo)
        }

        override fun onAdShowSucceeded(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdShowSucceeded(adInfo)
        }

        override fun onAdShowFailed(error: IronSourceError?, adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + error + " " + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdShowFailed(error, adInfo)
        }

        override fun onAdClicked(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClicked(adInfo)
        }

        override fun onAdClosed(adInfo:AdInfo?) {
            val sb = Strings.StringDecoder.decode("", "") + adInfo
            Log.d(Strings.StringDecoder.decode("", ""), sb)

            listener?.onAdClosed(adInfo)
        }
    }
}
