/*
 * Wraps the Adjust SDK in a lazily created singleton that reads its settings from manifest
 * meta-data and forwards lifecycle, event, revenue, ad revenue and third-party sharing calls. The
 * constructor probes for a class by name to set sdkAvailable, which gates the lifecycle and
 * sharing calls. init or initAdjust then builds an AdjustConfig, calls Adjust.onCreate and sets
 * initialized, which gates the event and revenue methods. Those methods log and drop calls made
 * before a successful init rather than queuing them. Attribution changes flow from the SDK through
 * an inner listener to whichever IAdjustListener is registered at that moment.
 */
package com.xxx.zzz.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.xxx.zzz.AdjustManager;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.common.PrefsHelper;
import com.xxx.zzz.common.ResourceHelper;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.listener.IAdjustListener;
import com.xxx.zzz.utils.log.BGLog;

import app.util.StringDecoder;

import java.util.Map;

public class AdjustTracker {
    /**
     * Single shared instance, created on the first getInstance call and never replaced.
     */
    private static AdjustTracker instance;
    /**
     * Becomes true only after Adjust.onCreate has run in initAdjust and is never reset, so a later
     * initAdjust call is ignored.
     */
    private boolean initialized = false;
    /**
     * Set once in the constructor from the class probe; when false, every Adjust call in this
     * class is skipped, because initialized can then never become true.
     */
    private boolean sdkAvailable;
    /**
     * Read when an attribution change arrives rather than when the config is built, so it may be
     * set before or after init.
     */
    private IAdjustListener attributionListener;

    private AdjustTracker() {
        try {
            // Any exception from the lookup, not only ClassNotFoundException, marks the SDK as
            // unavailable.
            Class.forName(StringDecoder.decode("", ""));
            sdkAvailable = true;
        } catch (Exception e) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            sdkAvailable = false;
        }
    }

    public static AdjustTracker getInstance() {
        // Lazy creation on first use, so the constructor's class probe runs once.
        if (instance == null) {
            instance = new AdjustTracker();
        }
        return instance;
    }

    public void resume() {
        if (sdkAvailable) {
            // Runs whenever the class probe succeeded, even before init has configured Adjust.
            Adjust.onResume();
        }
    }

    /**
     * Tracks an event via Adjust using the token from meta-data.
     */
    public void trackSessionEvent(String trackingLink, String deeplink, String deviceId) {
        // Dropped rather than queued when init has not completed.
        if (!initialized) {
            BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        // A missing or empty meta-data value ends the call after logging an error, even though
        // init succeeded.
        String appToken = DeviceUtils.getMetaDataString(
                SdkManager.getInstance().getAppContext(),
                StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(appToken)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        BGLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + appToken);
        AdjustEvent event = new AdjustEvent(appToken);
        // These are session-level parameters in Adjust, so they stay attached to later sessions
        // and events, not only to the event tracked below.
        Adjust.addSessionCallbackParameter(StringDecoder.decode("", ""), trackingLink);
        Adjust.addSessionCallbackParameter(StringDecoder.decode("", ""), deeplink);
        Adjust.addSessionCallbackParameter(StringDecoder.decode("", ""), deviceId);

        // The parameters are added before trackEvent so that this event already carries them.
        Adjust.trackEvent(event);
    }

    public void init(Context context) {
        String appToken = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""));
        boolean sendInBackground = DeviceUtils.getMetaDataBoolean(context, StringDecoder.decode("", ""));
        int environmentMode = DeviceUtils.getMetaDataIntOrDefault(context, StringDecoder.decode("", ""));
        // Only the value 1 selects the test environment; for example, 0 or 2 both give isTest
        // false.
        boolean isTest = environmentMode == 1;
        // An empty token returns before initAdjust, so nothing is logged and the init callback
        // does not fire.
        if (TextUtils.isEmpty(appToken)) return;
        initAdjust(context, appToken, isTest, sendInBackground);
    }
    
    /**
     * Initializes the Adjust SDK for tracking.
     */
    public void initAdjust(Context context, String appToken, boolean isTest, boolean sendInBackground) {
        // Calls without the SDK, and repeat calls after a successful init, return silently, so
        // calling init twice is harmless.
        if (!sdkAvailable || initialized) return;
        
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + appToken);
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isTest);
        
        // Checked again because initAdjust is public and can be called directly with any token.
        if (TextUtils.isEmpty(appToken)) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        
        // isTest picks one of two environment strings passed to AdjustConfig.
        String environment = isTest
                ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        // The anonymous listener reads the field at callback time, so a listener registered after
        // init still receives changes.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                if (attributionListener != null) {
                    attributionListener.onAttributionChanged(attribution);
                }
            }
        });
        config.setSendInBackground(sendInBackground);
        config.setLogLevel(LogLevel.VERBOSE);
        // A resource id of 0 means the resource was not found, so this app id is optional; a
        // resource that exists but holds an empty string is also skipped.
        int appIdResId = ResourceHelper.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + appIdResId);
        if (appIdResId != 0) {
            String facebookAppId = context.getResources().getString(appIdResId);
            if (!TextUtils.isEmpty(facebookAppId)) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + facebookAppId);
                config.setFbAppId(facebookAppId);
            }
        }
        // The config is completed before onCreate starts the SDK with it. initialized is raised
        // only afterwards, so tracking calls never reach Adjust earlier.
        Adjust.onCreate(config);
        initialized = true;
        // With the screen-info flag on, a stored boolean that is false, or absent and so
        // defaulting to false, triggers an immediate onResume without waiting for a lifecycle
        // resume call.
        if (AppFeatureFlags.getInstance().enableScreenInfo){
            boolean checkSession = PrefsHelper.getBooleanPref(context, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), false);
            if (!checkSession) {
                Adjust.onResume();
            }
        }

        // The init callback fires only on this successful path, never on the early returns above.
        if (AdjustManager.getInitCallback() != null) {
            AdjustManager.getInitCallback().onInitFinish();
        }
    }

    public void setAttributionListener(IAdjustListener attributionListener) {
        // Replacing the listener, or clearing it with null, takes effect on the next attribution
        // change.
        this.attributionListener = attributionListener;
    }

    public void trackEventWithRevenue(String appToken, String transactionId, double revenue, String currency, Map<String, String> params) {
        if (!initialized) {
            BGLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        AdjustEvent event = new AdjustEvent(appToken);
        // Revenue and order id need both a non-empty currency and a positive amount. For example,
        // 0.0 with a currency, or 4.99 with an empty currency, tracks the event without revenue
        // and ignores transactionId.
        if (!TextUtils.isEmpty(currency) && revenue > 0) {
            event.setRevenue(revenue, currency);
            if (!TextUtils.isEmpty(transactionId))
                event.setOrderId(transactionId);
        }
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + appToken);
        // Null or empty params add nothing; each entry becomes a callback parameter on this event
        // only.
        if (params != null && params.size() > 0) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + params.size());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                event.addCallbackParameter(entry.getKey(), entry.getValue());
            }
        }
        Adjust.trackEvent(event);
    }

    public void trackAdRevenue(String source, double revenue, String currency, int impressions, String network, String ad_unit, String placement, Map<String, String> params) {
        if (!initialized) {
            BGLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(source);
        // Unlike trackEventWithRevenue, revenue is set unconditionally, so a zero amount or an
        // empty currency goes straight to Adjust.
        adRevenue.setRevenue(revenue, currency);
        // Optional fields are applied only when meaningful: an impression count above 0 and
        // non-empty strings.
        if (impressions > 0)
            adRevenue.setAdImpressionsCount(impressions);
        if (!TextUtils.isEmpty(network))
            adRevenue.setAdRevenueNetwork(network);
        if (!TextUtils.isEmpty(ad_unit))
            adRevenue.setAdRevenueUnit(ad_unit);
        if (!TextUtils.isEmpty(placement))
            adRevenue.setAdRevenuePlacement(placement);
        if (params != null && params.size() > 0) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + params.size());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                adRevenue.addCallbackParameter(entry.getKey(), entry.getValue());
            }
        }
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Same flow as trackSessionEvent, adding two session-level parameters instead of three.
     */
    public void trackSessionEventParams(String params1, String params2, String eventToken) {
        if (!initialized) {
            BGLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        String appToken = DeviceUtils.getMetaDataString(
                SdkManager.getInstance().getAppContext(),
                StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(appToken)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        BGLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + appToken);
        AdjustEvent event = new AdjustEvent(appToken);
        Adjust.addSessionCallbackParameter(StringDecoder.decode("", ""), params1);
        Adjust.addSessionCallbackParameter(StringDecoder.decode("", ""), params2);
        Adjust.trackEvent(event);
    }

    public void trackThirdPartySharing(boolean isTracking, boolean isTracking2) {
        // Gated only on SDK presence, not on initialized, so it can run before init.
        if (!sdkAvailable) {
            return;
        }
        // A non-empty meta-data value is required; otherwise nothing is shared.
        String metaValue = DeviceUtils.getMetaDataString(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(metaValue))
            return;
        // The country code from the session's init data is checked against DeviceUtils' list to
        // choose the first option's value.
        boolean isGdprApplied = DeviceUtils.isInBlockedList(UserSession.INSTANCE.getInitData().getCountryCode());
        // Passing null for the enabled flag leaves sharing neither enabled nor disabled, so only
        // the granular options below are sent.
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
        // Each option's value is chosen by one boolean between two strings: isGdprApplied,
        // isTracking and isTracking2, in that order.
        adjustThirdPartySharing.addGranularOption(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode(isGdprApplied ? "" : "", isGdprApplied ? "" : ""));
        adjustThirdPartySharing.addGranularOption(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode(isTracking ? "" : "", isTracking ? "" : ""));
        adjustThirdPartySharing.addGranularOption(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode(isTracking2 ? "" : "", isTracking2 ? "" : ""));
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
    }

    public void pause() {
        if (sdkAvailable) {
            // Like resume, this is gated only on SDK presence.
            Adjust.onPause();
        }
    }

    public void trackRevenue(String transactionId, String amount, String currency) {
        if (!initialized) {
            BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        String appToken = DeviceUtils.getMetaDataString(
                SdkManager.getInstance().getAppContext(),
                StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(appToken)) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + appToken);
        // amount must parse as a double; a null or non-numeric string makes Double.parseDouble
        // throw here, before anything is tracked.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Double.parseDouble(amount) + StringDecoder.decode("", "") + currency);
        AdjustEvent event = new AdjustEvent(appToken);
        // Revenue and order id are set unconditionally, with no positive-amount or currency check
        // as in trackEventWithRevenue.
        event.setRevenue(Double.parseDouble(amount), currency);
        event.setOrderId(transactionId);
        Adjust.trackEvent(event);
    }

}
