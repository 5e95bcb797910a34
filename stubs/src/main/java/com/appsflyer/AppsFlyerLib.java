// Stand-in for the AppsFlyer attribution SDK: keeps the settings and the logged events in memory, sends nothing.
// Purchase validation needs the AppsFlyer servers, so it always reports failure.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String PREFS = "appsflyer_standin";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private AppsFlyerConsent consent;
    private boolean debugLog;
    private boolean collectAndroidId;
    private boolean started;
    private String customerUserId;
    private final List<Map<String, Object>> loggedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public synchronized void start(Context context) {
        started = devKey != null;
    }

    public synchronized void logSession(Context context) {
        record("session", null);
    }

    public synchronized void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized void setCollectAndroidID(boolean collect) {
        this.collectAndroidId = collect;
    }

    public synchronized void setConsentData(AppsFlyerConsent consent) {
        this.consent = consent;
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public synchronized void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        this.validatorListener = listener;
    }

    /** The install id, made once and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        boolean accepted;
        synchronized (this) {
            accepted = devKey != null && eventName != null;
            if (accepted) {
                record(eventName, eventValues);
            }
        }
        // Unlike the real SDK, which answers after its request to the AppsFlyer servers, the
        // listener is told at once on the calling thread.
        if (listener != null) {
            if (accepted) {
                listener.onSuccess();
            } else {
                listener.onError(0, "AppsFlyer is not initialized");
            }
        }
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String productId, String price, Map<String, Object> additionalParameters) {
        AppsFlyerInAppPurchaseValidatorListener listener;
        synchronized (this) {
            listener = validatorListener;
        }
        if (listener != null) {
            listener.onValidateInAppFailure("purchase validation is not available");
        }
    }

    private void record(String eventName, Map<String, Object> eventValues) {
        Map<String, Object> event = new HashMap<>();
        if (eventValues != null) {
            event.putAll(eventValues);
        }
        event.put("af_event_name", eventName);
        loggedEvents.add(event);
    }
}
