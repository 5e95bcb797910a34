/*
 * Fans analytics events out to the SDK's own server and to several attribution trackers. Simple
 * entry points each forward a fixed numeric type code to sendEvent, which posts it asynchronously
 * only once SdkManager reports readiness. Sign-up and login first map a code through resolveKey to
 * a channel key and pass the same three values to every tracker, and login also posts type
 * 17210005. reportOrder posts order details tied to the current UserSession user. logPurchase
 * normalizes the price string, routes it to trackers according to AppFeatureFlags, and reads the
 * shared pendingPayload field.
 */
package com.xxx.zzz.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.firebase.HWFirebaseManager;
import com.xxx.zzz.network.ApiException2;
import com.xxx.zzz.network.ApiRequest;
import com.xxx.zzz.network.ResultCallback;
import com.xxx.zzz.tracking.AdjustTracker;
import com.xxx.zzz.tracking.AppsFlyerTracker;
import com.xxx.zzz.tracking.FacebookEventLogger;
import com.xxx.zzz.tracking.KochavaTracker;
import com.xxx.zzz.tracking.TapDbManager;
import com.xxx.zzz.utils.log.BGLog;

import java.math.BigDecimal;
import java.util.HashMap;

import app.util.StringDecoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AnalyticsEvents {
    /**
     * Shared static state read by logPurchase: when non-empty and a Purchase is supplied, it goes
     * to the richer purchase call. Nothing in this class assigns it.
     */
    public static String pendingPayload;

    /**
     * Each of these entry points sends one fixed type code, so a call made before the SDK is ready
     * is simply dropped by sendEvent.
     */
    public static void logEventType1() {
        sendEvent(17210001);
    }

    public static void logEventType2() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        sendEvent(17210002);
    }

    /**
     * The message is written through the long-text logger before the send, so it is recorded
     * locally even when sendEvent drops the event because the SDK is not ready.
     */
    public static void storeValue(String logMessage) {
        DeviceUtils.logLongText(StringDecoder.decode("", ""), logMessage);
        sendEvent(17210003);
    }

    public static void logEventType4() {
        sendEvent(17210004);
    }

    public static void logEventType7(String memo) {
        sendEvent(17210007);
    }

    public static void logEventType8() {
        sendEvent(17210008);
    }

    public static void logEventType9() {
        sendEvent(17210009);
    }

    public static void logEventType11() {
        sendEvent(17210011);
    }

    public static void logEventType12(String memo) {
        sendEvent(17210012);
    }

    // Maps a known code to its key; any other code gets the default key.
    private static String resolveKey(String logLevel) {
        // Default result, returned unchanged when no branch below confirms a match.
        String srcKey = StringDecoder.decode("", "");
        // 65535 marks "no match"; it equals none of the cases 0 to 8 in the second switch, so
        // srcKey keeps its default.
        char c = 65535;
        // logLevel must be non-null because hashCode is called on it. The hash only narrows the
        // candidates, and the equals test inside each case confirms the match, so a different
        // string with the same hash leaves c at 65535.
        switch (logLevel.hashCode()) {
            case 49:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 0;
                    break;
                }
            case 54:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 1;
                    break;
                }
            case 56:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 2;
                    break;
                }
            case 1567:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 3;
                    break;
                }
            case 1568:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 4;
                    break;
                }
            case 1570:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 5;
                    break;
                }
            case 1571:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 6;
                    break;
                }
            case 1573:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    c = 7;
                    break;
                }
            case 1574:
                if (!logLevel.equals(StringDecoder.decode("", ""))) {
                    break;
                } else {
                    // '\b' is char value 8, the ninth index, picked up by the matching '\b' case
                    // below.
                    c = '\b';
                    break;
                }
        }
        // Turns the index chosen above into the key; the two-step form keeps every string
        // comparison in the first switch.
        switch (c) {
            case 0:
                srcKey = StringDecoder.decode("", "");
                break;
            case 1:
                srcKey = StringDecoder.decode("", "");
                break;
            case 2:
                srcKey = StringDecoder.decode("", "");
                break;
            case 3:
                srcKey = StringDecoder.decode("", "");
                break;
            case 4:
                srcKey = StringDecoder.decode("", "");
                break;
            case 5:
                srcKey = StringDecoder.decode("", "");
                break;
            case 6:
                srcKey = StringDecoder.decode("", "");
                break;
            case 7:
                srcKey = StringDecoder.decode("", "");
                break;
            case '\b':
                srcKey = StringDecoder.decode("", "");
                break;
        }
        return srcKey;
    }

    // Reports the event type to the server once the SDK is ready.
    private static void sendEvent(int type) {
        // Returns silently, so events raised before the SDK is ready are lost rather than queued.
        if (!SdkManager.isSdkReady()) {
            return;
        }
        try {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + type);
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode("", ""), Integer.valueOf(type));
            params.put(StringDecoder.decode("", ""), "");
            // The post is asynchronous and both callbacks only log, so the caller never learns
            // whether the report arrived.
            ApiRequest.postAsync(StringDecoder.decode("", ""), params, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    BGLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                @Override
                public void onFailed(@NotNull ApiException2 exception) {
                    String prefix = StringDecoder.decode("", "");
                    String finalLogMessage = prefix + exception.toString();
                    BGLog.d(StringDecoder.decode("", ""), finalLogMessage);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or submitting the request reach here. They are
            // logged and swallowed, so no caller of sendEvent sees a failure from this path.
            String message = e.getMessage();
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
        }
    }

    public static void logSignUpEvent2(String payKey, String payData, String authCode) {
        // The resolved key is the third argument to every tracker, while payKey and payData pass
        // through unchanged. Unlike login, no server event code is sent.
        String channel = resolveKey(authCode);
        AppsFlyerTracker.getInstance().logSignupEvent(payKey, payData, channel);
        AdjustTracker.getInstance().trackSessionEvent(payKey, payData, channel);
        FacebookEventLogger.getInstance().logEventWithParams(payKey, payData, channel);
        HWFirebaseManager.getInstance().logSignUpEvent(payKey, payData, channel);
        KochavaTracker.INSTANCE.trackRegistration(payKey, payData, channel);
    }

    public static void logLoginEvent2(String uid, String status, String token) {
        // The token is mapped the same way as in sign-up, and the single resulting channel key is
        // shared by all six tracker calls.
        String channel = resolveKey(token);
        AdjustTracker.getInstance().trackSessionEventParams(uid, status, channel);
        AppsFlyerTracker.getInstance().logCustomerEvent(uid, status, channel);
        TapDbManager.getInstance().setUser(uid, status, channel);
        HWFirebaseManager.getInstance().logLoginEvent(uid, status, channel);
        FacebookEventLogger.getInstance().logEventWithTags(uid, status, channel);
        KochavaTracker.INSTANCE.registerIdentityLinks(uid, status, channel);
        // The server report comes after all tracker calls, so an exception from any tracker stops
        // it from being sent.
        sendEvent(17210005);
    }

    public static void reportOrder(String itemId, String Description, String productId, String channelUserNo, String money, String rechargeId, String gameHallPayConfigId, String attach) {
        // Runs before the session check, so this tracker is configured with productId and money
        // even when no user is signed in and nothing gets posted.
        TapDbManager.getInstance().configure(productId, money);
        UserSession session = UserSession.INSTANCE;
        // Without user data there is no uid to attach, so the order is not reported to the server
        // at all.
        if (session.getUserData() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        String uid = session.getUserData().getUid();
        params.put(StringDecoder.decode("", ""), uid);
        params.put(StringDecoder.decode("", ""), itemId);
        params.put(StringDecoder.decode("", ""), Description);
        params.put(StringDecoder.decode("", ""), money);
        params.put(StringDecoder.decode("", ""), channelUserNo);
        // itemId is written here a second time, under another key.
        params.put(StringDecoder.decode("", ""), itemId);
        params.put(StringDecoder.decode("", ""), productId);
        params.put(StringDecoder.decode("", ""), gameHallPayConfigId);
        params.put(StringDecoder.decode("", ""), attach);
        params.put(StringDecoder.decode("", ""), rechargeId);
        // Both outcomes are only logged; a failed order report is not retried here.
        ResultCallback<JSONObject> reporter = new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String str = StringDecoder.decode("", "");
                Log.d(str, StringDecoder.decode("", ""));
            }

            @Override
            public void onFailed(@NotNull ApiException2 exception) {
                String str = StringDecoder.decode("", "");
                Log.d(str, StringDecoder.decode("", ""));
            }
        };
        ApiRequest.postAsync(StringDecoder.decode("", ""), params, reporter);
    }

    public static void logPurchase(String pay, String sku, String paySimplify, String productName, String currency, String skuId, Purchase purchase) {
        String str = StringDecoder.decode("", "");
        String tag = str + skuId + " " + pay;
        Log.d(StringDecoder.decode("", ""), tag);
        // The replacement runs before any parsing, and every later use, including both
        // Double.parseDouble calls, sees the replaced value. pay must then be a plain decimal
        // string, or a NumberFormatException propagates to the caller.
        if (pay.contains(StringDecoder.decode("", ""))) {
            pay = pay.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        // Each flag, when true, suppresses only its own tracker call, and the remaining calls
        // still run.
        if (!AppFeatureFlags.getInstance().enableBootInfo) {
            AdjustTracker.getInstance().trackRevenue(sku, pay, skuId);
        }
        if (!AppFeatureFlags.getInstance().enableSensorInfo) {
            // Converts the price to minor units. For example, "4.99" gives 4.99 × 100 = 499.00,
            // and longValue yields 499. Digits past two decimals are truncated, so "1.005" gives
            // 100.
            long longPrice = BigDecimal.valueOf(Double.parseDouble(pay)).multiply(BigDecimal.valueOf(100L)).longValue();
            TapDbManager.getInstance().trackCharge(sku, currency, longPrice, skuId, StringDecoder.decode("", ""));
        }
        if (!AppFeatureFlags.getInstance().enableAppList) {
            // The richer call needs both a non-empty pendingPayload and a non-null purchase. If
            // either is missing, the details-only call is used instead.
            if (!TextUtils.isEmpty(pendingPayload) && purchase != null) {
                AppsFlyerTracker.getInstance().logPurchaseEvent(pay, sku, paySimplify, productName, currency, skuId, purchase, pendingPayload);
            } else {
                AppsFlyerTracker.getInstance().logEventWithDetails(pay, sku, paySimplify, productName, currency, skuId);
            }
        }
        // Not gated by any flag; it gets the price parsed as a double and the purchase even when
        // that is null.
        KochavaTracker.INSTANCE.trackPurchase(sku, paySimplify, productName, currency, Double.parseDouble(pay), skuId, purchase);
        // Posted last, after every tracker call has returned.
        sendEvent(17210010);
    }
}
