/*
 * Wraps one Facebook AppEventsLogger behind a lazily created singleton so the rest of the app can
 * send analytics events through it. init must run first with an Activity. Until init creates the
 * logger, every log method returns without doing anything, and init never creates it when the
 * feature flag is off. Each log method builds an optional Bundle of parameters under fixed keys,
 * sends one event or purchase (logEventWithParams sends two), then flushes at once. The logger and
 * tag live in static fields shared by all callers.
 */
package com.xxx.zzz.tracking;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.config.AppFeatureFlags;

import java.math.BigDecimal;
import java.util.Currency;

import app.util.StringDecoder;

public class FacebookEventLogger {

    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static FacebookEventLogger instance;
    /**
     * Stays null until init passes the feature-flag check; every log method treats null as the
     * signal to skip.
     */
    private static AppEventsLogger logger;
    private static String tag;

    public static FacebookEventLogger getInstance() {
        if (null == instance) {
            instance = new FacebookEventLogger();
        }
        return instance;
    }

    public void init(Activity activity) {
        Log.d(tag, StringDecoder.decode("", ""));
        // With the flag off, init returns before the logger exists, so all later log calls become
        // no-ops.
        if (!AppFeatureFlags.getInstance().hasWeChatSdk) {
            Log.d(tag, StringDecoder.decode("", ""));
            return;
        }

        String fbSdkDebug = DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", ""));
        // If the meta-data lookup yields null, equalsIgnoreCase returns false and debug stays off;
        // only a case-insensitive match turns it on.
        boolean debug = StringDecoder.decode("", "").equalsIgnoreCase(fbSdkDebug);
        Log.d(tag, StringDecoder.decode("", "")+debug);

        // A repeated init replaces the logger with a new one bound to the given activity.
        logger = AppEventsLogger.newLogger(activity);

        // These settings are global to FacebookSdk rather than to this logger, and nothing here
        // turns them off again.
        if (debug) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    public void logDefaultEvent() {
        if (null == logger) return;

        logger.logEvent(StringDecoder.decode("", ""));
        // Flushing after each event sends it right away instead of leaving it in the SDK's batch
        // queue.
        logger.flush();
    }
    public void logBooleanEvent(boolean bool) {
        if (null == logger) return;

        Log.d(tag, StringDecoder.decode("", ""));

        Bundle params = new Bundle();
        // The boolean becomes the single parameter of a fixed event name.
        params.putBoolean(StringDecoder.decode("", ""), bool);

        logger.logEvent(StringDecoder.decode("", ""), params);
        logger.flush();
    }
    public void logStringEvent(String eventName, String value) {
        if (null == logger) return;
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode("", ""), eventName);
        params.putString(StringDecoder.decode("", ""), value);

        logger.logEvent(StringDecoder.decode("", ""), params);
        logger.flush();
    }

    public void logEventName(String value) {
        if (null == logger) return;
        logger.logEvent(value);
        logger.flush();
    }

    public void logValueEvent(String eventName, double value) {
        if (null == logger) return;
        // The double is sent as the event's value to sum, with no extra parameters.
        logger.logEvent(eventName, value);
        logger.flush();
    }

    public void logValueEvent(String eventName, double value, Bundle params) {
        if (null == logger) return;
        logger.logEvent(eventName, value, params);
        logger.flush();
    }

    public void logPurchase(double num, String code, Bundle bundle) {
        if (null == logger) {
            return;
        }
        Log.d(tag, StringDecoder.decode("", ""));
        // BigDecimal.valueOf uses the double's canonical string, so 9.99 stays exactly 9.99.
        // Currency.getInstance throws for a null or unknown currency code, and that exception is
        // not caught here.
        logger.logPurchase(BigDecimal.valueOf(num), Currency.getInstance(code), bundle);
        logger.flush();
    }

    public void logEvent(String eventName) {
        if (null == logger) return;

        Log.d(tag, StringDecoder.decode("", ""));
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode("", ""), eventName);

        logger.logEvent(StringDecoder.decode("", ""), params);
        logger.flush();
    }

    public void logEventWithExtra(String eventName, String value) {

        if (null == logger) return;
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode("", ""), eventName);
        params.putString(StringDecoder.decode("", ""), value);

        logger.logEvent(StringDecoder.decode("", ""), params);
        logger.flush();

    }

    public void logEvent(String eventName, Bundle bundle) {
        if (null == logger) {
            return;
        }
        logger.logEvent(eventName, bundle);
        logger.flush();
    }

    public void logEventWithValue(String paramName, String paramValue, double v) {
        if (null == logger) return;
        Log.d(tag, StringDecoder.decode("", ""));
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode("", ""), paramName);
        params.putString(StringDecoder.decode("", ""), paramValue);

        logger.logEvent(StringDecoder.decode("", ""), v, params);
        logger.flush();
    }

    /**
     * Inside this method the boolean parameter named tag hides the static tag field.
     */
    public void logDetailedEvent(String paramName, String paramValue, String eventId, int status, boolean tag, String currency, double revenue ) {

        if (null == logger) return;
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode("", ""), paramName);
        params.putString(StringDecoder.decode("", ""), paramValue);
        params.putString(StringDecoder.decode("", ""), eventId);
        params.putInt(StringDecoder.decode("", ""), status);
        // The boolean is stored as an int parameter, so true is sent as 1 and false as 0.
        int tagInt = tag ? 1 : 0;
        params.putInt(StringDecoder.decode("", ""), tagInt);
        params.putString(StringDecoder.decode("", ""), currency);

        // Revenue goes in as the event's value to sum, alongside the six parameters.
        logger.logEvent(StringDecoder.decode("", ""), revenue, params);
        logger.flush();
    }

    public void logEventWithParams(String eventName, String params, String extra) {
        if (null == logger) return;
        Log.d(tag, StringDecoder.decode("", ""));
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("", ""), eventName);
        bundle.putString(StringDecoder.decode("", ""), params);
        // A constant string and a zero fill two more keys, so every event from this method carries
        // the same fixed values there.
        bundle.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        bundle.putInt(StringDecoder.decode("", ""), 0);
        bundle.putString(StringDecoder.decode("", ""), extra);

        logger.logEvent(StringDecoder.decode("", ""), bundle);
        // A second event without parameters follows the first, so one call records two events,
        // flushed together.
        logger.logEvent(StringDecoder.decode("", ""));
        logger.flush();
    }

    public void logEventWithTags(String eventName, String paramName, String paramValue) {

        if (null == logger) return;

        Log.d(tag, StringDecoder.decode("", ""));

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode("", ""), eventName);
        params.putString(StringDecoder.decode("", ""), paramName);
        params.putString(StringDecoder.decode("", ""), paramValue);

        logger.logEvent(StringDecoder.decode("", ""), params);
        logger.flush();
    }

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private FacebookEventLogger() { }
}
