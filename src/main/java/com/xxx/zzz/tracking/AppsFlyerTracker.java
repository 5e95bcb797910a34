/*
 * Wraps the AppsFlyer SDK in a lazily created singleton so the rest of the SDK can start
 * attribution, set consent and log sign-up, customer, purchase and flag events without calling
 * AppsFlyerLib directly. The private constructor checks once whether the library class can be
 * loaded, and every start and log method checks that flag first. Callers either set a dev key or
 * let it be read from manifest metadata, then initialise; initialising also reads the configured
 * purchase event name, which purchase and detail logging later reuse to send an extra mapped
 * event. Every SDK callback only writes to the Android log.
 */
package com.xxx.zzz.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import com.xxx.zzz.SdkManager;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.config.UserSession;

import java.util.HashMap;
import java.util.Map;

import app.util.StringDecoder;

public class AppsFlyerTracker {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock still sees a fully constructed object.
     */
    private static volatile AppsFlyerTracker instance = null;

    /**
     * Written only in the constructor; when false, initialisation and all start and log methods
     * return without touching AppsFlyerLib.
     */
    private boolean sdkAvailable = false;
    /**
     * Filled by setDevKey or, as a fallback, from manifest metadata in initFromStoredKey;
     * initWithKey never writes it.
     */
    private String devKey = null;
    /**
     * Stays empty until initAppsFlyer reads it from the SDK config; while it is empty, purchase
     * and detail logging send no extra mapped event.
     */
    private String purchaseEventName = "";

    private AppsFlyerTracker() {
        try {
            // Class.forName throws ClassNotFoundException when the named class is not on the
            // classpath, which the catch below turns into sdkAvailable = false.
            Class.forName(StringDecoder.decode("", ""));
            this.sdkAvailable = true;
        } catch (Exception e) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            this.sdkAvailable = false;
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AppsFlyerTracker getInstance() {
        if (AppsFlyerTracker.instance == null) {
            synchronized (AppsFlyerTracker.class) {
                if (AppsFlyerTracker.instance == null) {
                    AppsFlyerTracker.instance = new AppsFlyerTracker();
                }
            }
        }
        return AppsFlyerTracker.instance;
    }


    /**
     * Runs its own class check instead of reading sdkAvailable; the result stays "" when that
     * check or the UID lookup throws.
     */
    public String getAppsFlyerUid(Context ctx) {
        String uid = "";

        try {
            Class.forName(StringDecoder.decode("", ""));
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            uid = AppsFlyerLib.getInstance().getAppsFlyerUID(ctx);

        } catch (Exception err) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        }

        return uid;
    }

    public void startNonGdpr(Activity activity) {
        if (sdkAvailable) {
            AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forNonGDPRUser();
            AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
            AppsFlyerLib.getInstance().start(activity);
        }
    }

    /**
     * If the session's country code is in the blocked list, GDPR consent is set from the flags,
     * passed as analytics first and ad second; otherwise the non-GDPR path runs. Expects
     * UserSession init data to be present.
     */
    public void startWithGdprConsent(Activity activity, boolean isAllowAdUser, boolean isAnalyticsUser) {
        if (sdkAvailable) {
            // Check ban userCountry
            boolean isBlock = DeviceUtils
                .isInBlockedList(UserSession.INSTANCE.getInitData().getCountryCode());
            if (isBlock) {
                AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forGDPRUser(isAnalyticsUser, isAllowAdUser);
                AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
                AppsFlyerLib.getInstance().start(activity);
            } else {
                startNonGdpr(activity);
            }
        }
    }

    public void initAppsFlyer(final Context context, final String str, boolean isDebug) {
        if (!sdkAvailable) {
            return;
        }

        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str + " " + isDebug);
        // Read before the key is checked, so the purchase event name is set even when
        // initialisation is then skipped for an empty key.
        purchaseEventName = SdkManager.getInstance().getSdkConfig().getMoreAppsFlyerPurchaseEvent();
        if (isDebug) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        try {
            // An empty or null key only logs; no listener is built and the SDK is not started.
            if (TextUtils.isEmpty(str)) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                final AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            String debugData = StringDecoder.decode("", "") + attrName + StringDecoder.decode("", "") + conversionData.get(attrName);
                            Log.d(StringDecoder.decode("", ""), debugData);
                        }
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        String debugData = StringDecoder.decode("", "") + errorMessage;
                        Log.d(StringDecoder.decode("", ""), debugData);
                    }

                    @Override
                    public void onConversionDataFail(String err) {
                        String debugData = StringDecoder.decode("", "") + err;
                        Log.d(StringDecoder.decode("", ""), debugData);
                    }

                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            String debugData = StringDecoder.decode("", "") + attrName + StringDecoder.decode("", "") + conversionData.get(attrName);
                            Log.d(StringDecoder.decode("", ""), debugData);
                        }


                    }
                };

                // init must precede start so the conversion listener and key are in place; the
                // session is logged and Android ID collection enabled after the SDK has started.
                AppsFlyerLib.getInstance().init(str, conversionDataListener, context);
                AppsFlyerLib.getInstance().start(context);
                AppsFlyerLib.getInstance().logSession(context);
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                // This listener receives the outcome of validateAndLogInAppPurchase calls made
                // from logPurchaseEvent.
                AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
                    public void onValidateInApp() {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }

                    public void onValidateInAppFailure(String error) {
                        String debugData = StringDecoder.decode("", "") + error;
                        Log.d(StringDecoder.decode("", ""), debugData);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public void setDevKey(String appsflyerDev) {
        this.devKey = appsflyerDev;
    }

    /**
     * A key set through setDevKey wins; only when it is empty is the metadata key used, and that
     * value is stored in devKey so later calls reuse it. The debug flag is always read from
     * metadata.
     */
    public void initFromStoredKey(Context context) {
        // Get app flyer key, this can be register key or key from config file
        if (TextUtils.isEmpty(devKey)) devKey = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""));


        //Check debug mode
        boolean isDebug = DeviceUtils.getMetaDataBoolean(context, StringDecoder.decode("", ""));

        // With no key from either source, nothing is initialised.
        if (TextUtils.isEmpty(devKey))  return;

        this.initAppsFlyer(context, devKey, isDebug);
    }

    /**
     * Unlike initFromStoredKey, the key is passed through without being stored in devKey.
     */
    public void initWithKey(Context context, String key, boolean isDebug) {
        if (TextUtils.isEmpty(key)) return;
        this.initAppsFlyer(context, key, isDebug);
    }

    public void logCustomerEvent(String cusId, String userName, String detail) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        try {
            if (sdkAvailable) {
                // The customer user id is set before logging so this event, and later ones, are
                // attributed to it.
                AppsFlyerLib.getInstance().setCustomerUserId(cusId);
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put(StringDecoder.decode("", ""), cusId);
                eventValues.put(StringDecoder.decode("", ""), userName);
                eventValues.put(StringDecoder.decode("", ""), detail);

                // Logs against the application context held by SdkManager, not any context from
                // the caller.
                AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), eventValues, new AppsFlyerRequestListener() {
                    public void onSuccess() {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }

                    public void onError(int i, @NonNull String s) {
                        String debugData = StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + s;
                        Log.e(StringDecoder.decode("", ""), debugData);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logSignupEvent(String signInType, String userName, String userID){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            if (sdkAvailable) {
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put(StringDecoder.decode("", ""), signInType);
                eventValues.put(StringDecoder.decode("", ""), userName);
                eventValues.put(StringDecoder.decode("", ""), userID);
                eventValues.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // A numeric zero is stored as an autoboxed Integer alongside the string values.
                eventValues.put(StringDecoder.decode("", ""), 0);

                AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), eventValues, new AppsFlyerRequestListener() {
                    public void onSuccess() {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }

                    public void onError(int i, @NonNull String s) {
                        String debugData = StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + s;
                        Log.e(StringDecoder.decode("", ""), debugData);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * p must be non-null: a null Purchase makes getSignature throw, the catch prints it, and
     * neither validation nor the mapped event happens.
     */
    public void logPurchaseEvent(String productId, String gValue, String gCurrency, String bundleText, String orderId, String price, Purchase p, String base64Key) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        try {
            if (!sdkAvailable) return;
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + gValue);

            final Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put(StringDecoder.decode("", ""), productId);
            eventValues.put(StringDecoder.decode("", ""), orderId);
            eventValues.put(StringDecoder.decode("", ""), bundleText);
            eventValues.put(StringDecoder.decode("", ""), price);
            eventValues.put(StringDecoder.decode("", ""), gValue);
            eventValues.put(StringDecoder.decode("", ""), gCurrency);

            // Validation uses base64Key with the purchase signature and original JSON; the map
            // built above is sent as extra event values.
            AppsFlyerLib.getInstance().validateAndLogInAppPurchase(SdkManager.getInstance().getAppContext(), base64Key, p.getSignature(), p.getOriginalJson(), productId, price, eventValues);
            // After a validation request, a second event under the configured name is sent with no
            // values.
            if (!TextUtils.isEmpty(purchaseEventName)) {
                logMappedEvent(purchaseEventName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventName is not used as the AppsFlyer event name; it is stored as one value in the map, and
     * the event is logged under a fixed decoded name.
     */
    public void logEventWithDetails(String eventName, String uid, String region, String state, String purchaseCardType, String detail) {
        try {
            if (!sdkAvailable) return;
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + uid);

            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put(StringDecoder.decode("", ""), eventName);
            eventValues.put(StringDecoder.decode("", ""), purchaseCardType);
            eventValues.put(StringDecoder.decode("", ""), state);
            eventValues.put(StringDecoder.decode("", ""), detail);
            eventValues.put(StringDecoder.decode("", ""), uid);
            eventValues.put(StringDecoder.decode("", ""), region);

            AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), eventValues, new AppsFlyerRequestListener() {
                public void onSuccess() {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                public void onError(int i, @NonNull String s) {
                    String debugData = StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + s;
                    Log.e(StringDecoder.decode("", ""), debugData);
                }
            });

            // Like logPurchaseEvent, this sends the configured purchase event name with no values
            // after the main event.
            if (!TextUtils.isEmpty(purchaseEventName)) {
                logMappedEvent(purchaseEventName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * eventName is passed straight through as the AppsFlyer event name, and eventValues may be
     * null, as both internal callers pass.
     */
    public void logMappedEvent(final String eventName, Map<String, Object> eventValues) {
        try {
            if (!sdkAvailable) return;
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + eventName);
            AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getAppContext(), eventName, eventValues, new AppsFlyerRequestListener() {
                public void onSuccess() {
                    // eventName is declared final so the anonymous listener can capture it for its
                    // log lines.
                    Log.d(StringDecoder.decode("", ""), eventName + StringDecoder.decode("", ""));
                }

                public void onError(int i, @NonNull String s) {
                    String debugData = eventName + StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + s;
                    Log.e(StringDecoder.decode("", ""), debugData);
                }
            });
        } catch (Exception e) {
            // The failure is logged with the event name and exception message before the stack
            // trace is printed.
            String debugData = StringDecoder.decode("", "") + eventName + StringDecoder.decode("", "") + e.getMessage();
            Log.e(StringDecoder.decode("", ""), debugData);
            e.printStackTrace();
        }
    }

    public void logFlagEvent(boolean isInPromotion) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            if (!sdkAvailable) return;
            Map<String, Object> eventValues = new HashMap<String, Object>();
            // The flag is autoboxed to a Boolean value in the event map.
            eventValues.put(StringDecoder.decode("", ""), isInPromotion);
            AppsFlyerLib.getInstance().logEvent(SdkManager.getInstance().getAppContext(), StringDecoder.decode("", ""), eventValues, new AppsFlyerRequestListener() {
                public void onSuccess() {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }

                public void onError(int i, @NonNull String s) {
                    String debugData = StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + s;
                    Log.e(StringDecoder.decode("", ""), debugData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
