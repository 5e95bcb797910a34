/*
 * Lazily created singleton that puts every TapDB SDK call behind its own initialization flag. init
 * reads a client id and a token from manifest meta-data. It starts the SDK only when both are
 * non-empty and TapDB.init does not throw; otherwise the flag stays false and every later
 * property, user, device, event and charge call returns silently. After init, each method writes a
 * debug line and passes its arguments to the matching static TapDB call.
 */
package com.xxx.zzz.tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tds.tapdb.sdk.TapDB;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.utils.log.BGLog;

import org.json.JSONObject;

import app.util.StringDecoder;

public class TapDbManager {

    private static TapDbManager instance;
    /**
     * Set only after TapDB.init and enableLog both return without throwing. Nothing resets it, so
     * a second successful init just runs the SDK setup again.
     */
    private boolean isInitialized = false;

    private TapDbManager() {
    }

    public static TapDbManager getInstance() {
        if (null == instance) {
            instance = new TapDbManager();
        }
        return instance;
    }

    public void init(Context context) {
        String clientId = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""));
        String clientToken = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""));
        // TextUtils.isEmpty treats null and an empty string alike, so a missing entry also skips
        // initialization, with no log line.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)) {
            return;
        }
        try {
            TapDB.init(context, clientId, clientToken, null);
            // SDK logging follows BGLog's debug mode as read at this moment; a later change of
            // that mode is not picked up here.
            TapDB.enableLog(BGLog.getDebugMod());
            isInitialized = true;
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } catch (Exception e) {
            String message = StringDecoder.decode("", "") + e.getMessage();
            Log.e(StringDecoder.decode("", ""), message);
        }
    }

    public void registerStaticProperties(JSONObject staticProperties) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.registerStaticProperties(staticProperties);
    }

    public void unregisterStaticProperty(String propertyName) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.unregisterStaticProperty(propertyName);
    }

    public void clearStaticProperties() {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.clearStaticProperties();
    }

    public void configure(String level, String server) {
        if (!isInitialized) return;
        String message = StringDecoder.decode("", "") + level;
        Log.d(StringDecoder.decode("", ""), message);
        try {
            // For example, "12" sets level 12, while "abc" or null throws NumberFormatException.
            // That exception is swallowed and the server is still set below.
            TapDB.setLevel(Integer.parseInt(level));
        } catch (Exception e) {
            // a non-numeric level is ignored
        }
        TapDB.setServer(server);
    }

    public void setUser(String userId, String userName, String level) {
        if (!isInitialized) return;
        String message = StringDecoder.decode("", "") + userId;
        Log.d(StringDecoder.decode("", ""), message);
        // The user id is set before the display name.
        TapDB.setUser(userId);
        TapDB.setName(userName);
    }

    public void initializeUser(JSONObject params) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.userInitialize(params);
    }

    public void updateUser(JSONObject params) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.userUpdate(params);
    }

    public void addUser(JSONObject params) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.userAdd(params);
    }

    public void trackEvent(String eventName, JSONObject params) {
        if (!isInitialized) return;
        String message = StringDecoder.decode("", "") + eventName;
        Log.d(StringDecoder.decode("", ""), message);
        TapDB.trackEvent(eventName, params);
    }

    public void trackCharge(String chargeId, String productId, long price, String money, String purchaseType) {
        if (!isInitialized) return;
        String message = StringDecoder.decode("", "") + chargeId
                + StringDecoder.decode("", "") + price;
        Log.d(StringDecoder.decode("", ""), message);
        // The long price and the money and purchase-type strings reach TapDB unchanged.
        TapDB.onCharge(chargeId, productId, price, money, purchaseType);
    }

    public void initializeDevice(JSONObject params) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.deviceInitialize(params);
    }

    public void updateDevice(JSONObject params) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.deviceUpdate(params);
    }

    public void addDevice(JSONObject params) {
        if (!isInitialized) return;
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        TapDB.deviceAdd(params);
    }

    public void attachActivity(Activity activity) {
    }

    public void detachActivity(Activity activity) {
    }
}
