// Stand-in for the IronSource LevelPlay SDK (the SDK is not served): init reports done; every load reports
// no fill to the listener set for its ad unit, on the main thread as the SDK does; show does nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public final class IronSource {

    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static LevelPlayRewardedVideoManualListener rewardedVideoManualListener;

    private IronSource() {
    }

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    /**
     * The app key and ad units are ignored in this stub; LevelPlay initializes only the listed
     * units under that key.
     */
    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        post(listener::onInitializationComplete);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoManualListener = listener;
    }

    public static void loadInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) {
            post(() -> listener.onAdLoadFailed(noFill()));
        }
    }

    public static void showInterstitial() {
    }

    // A manual load answers the manual listener; the automatic listener only hears that no ad is available.
    public static void loadRewardedVideo() {
        LevelPlayRewardedVideoManualListener manual = rewardedVideoManualListener;
        LevelPlayRewardedVideoListener automatic = rewardedVideoListener;
        if (manual != null) {
            post(() -> manual.onAdLoadFailed(noFill()));
        } else if (automatic != null) {
            post(automatic::onAdUnavailable);
        }
    }

    public static void showRewardedVideo() {
    }

    /**
     * The size is ignored in this stub; LevelPlay sizes the banner from it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            LevelPlayBannerListener listener = banner.getLevelPlayBannerListener();
            if (listener != null) {
                listener.onAdLoadFailed(noFill());
            }
        });
    }

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No fill");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
