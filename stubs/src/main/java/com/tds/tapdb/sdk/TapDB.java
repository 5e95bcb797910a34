// Stand-in for the TapDB analytics SDK: keeps user/device properties and tracked events in memory, sends nothing.
package com.tds.tapdb.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TapDB {
    private static String clientId;
    private static boolean logEnabled;
    private static int level;
    private static String server;
    private static String userId;
    private static String userName;
    private static final JSONObject staticProperties = new JSONObject();
    private static final JSONObject userProperties = new JSONObject();
    private static final JSONObject deviceProperties = new JSONObject();
    private static final List<JSONObject> events = new ArrayList<>();

    private TapDB() {
    }

    /**
     * Keeps only the client id; the context, token and game version are ignored, where the TapDB
     * SDK starts its reporting with them.
     */
    public static synchronized void init(Context context, String clientId, String clientToken, String gameVersion) {
        TapDB.clientId = clientId;
    }

    public static synchronized void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static synchronized void registerStaticProperties(JSONObject properties) {
        merge(staticProperties, properties, Mode.UPDATE);
    }

    public static synchronized void unregisterStaticProperty(String name) {
        staticProperties.remove(name);
    }

    public static synchronized void clearStaticProperties() {
        Iterator<String> keys = staticProperties.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
    }

    public static synchronized void setLevel(int level) {
        TapDB.level = level;
    }

    public static synchronized void setServer(String server) {
        TapDB.server = server;
    }

    public static synchronized void setUser(String userId) {
        TapDB.userId = userId;
    }

    public static synchronized void setName(String name) {
        userName = name;
    }

    public static synchronized void userInitialize(JSONObject properties) {
        merge(userProperties, properties, Mode.INITIALIZE);
    }

    public static synchronized void userUpdate(JSONObject properties) {
        merge(userProperties, properties, Mode.UPDATE);
    }

    public static synchronized void userAdd(JSONObject properties) {
        merge(userProperties, properties, Mode.ADD);
    }

    public static synchronized void deviceInitialize(JSONObject properties) {
        merge(deviceProperties, properties, Mode.INITIALIZE);
    }

    public static synchronized void deviceUpdate(JSONObject properties) {
        merge(deviceProperties, properties, Mode.UPDATE);
    }

    public static synchronized void deviceAdd(JSONObject properties) {
        merge(deviceProperties, properties, Mode.ADD);
    }

    public static synchronized void trackEvent(String eventName, JSONObject properties) {
        if (clientId == null || eventName == null) {
            return;
        }
        JSONObject event = new JSONObject();
        merge(event, staticProperties, Mode.UPDATE);
        merge(event, properties, Mode.UPDATE);
        try {
            event.put("#event_name", eventName);
            event.put("#user_id", userId);
        } catch (JSONException ignored) {
            // the name is not null, so put cannot fail
        }
        events.add(event);
    }

    public static synchronized void onCharge(String orderId, String product, long amount, String currencyType,
                                             String payment) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("order_id", orderId);
            properties.put("product", product);
            properties.put("amount", amount);
            properties.put("currency_type", currencyType);
            properties.put("payment", payment);
        } catch (JSONException ignored) {
            // keys are fixed and values plain, so put cannot fail
        }
        trackEvent("charge", properties);
    }

    private enum Mode { INITIALIZE, UPDATE, ADD }

    /** INITIALIZE sets only missing keys, UPDATE overwrites, ADD sums numbers. */
    private static void merge(JSONObject target, JSONObject source, Mode mode) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.opt(key);
            try {
                if (mode == Mode.INITIALIZE && target.has(key)) {
                    continue;
                }
                if (mode == Mode.ADD) {
                    if (!(value instanceof Number)) {
                        continue;
                    }
                    // ADD sums locally into a double, so adding 1 to a stored 2 leaves 3.0, where
                    // the TapDB SDK reports the increment for its server to sum.
                    value = target.optDouble(key, 0) + ((Number) value).doubleValue();
                }
                target.put(key, value);
            } catch (JSONException ignored) {
                // a non-finite sum is dropped
            }
        }
    }
}
