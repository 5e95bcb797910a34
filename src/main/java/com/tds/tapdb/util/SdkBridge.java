/*
 * Forwards events to another SDK class that is found by reflection from decoded class and method
 * names, so this code runs whether or not that class is present. The class is loaded once into the
 * shared sdkClass field and reused, and each call looks up its method and invokes it statically
 * with a null receiver. Most senders end in reportPair: reportKeys sends keys with empty values,
 * and reportJson sends each key with its string value. Every sender returns at once while enabled
 * is false, and reflective failures are caught and only logged at debug level.
 */
package com.tds.tapdb.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

import strings.StringDecoder;
import com.tds.tapdb.sdk.SdkMode;

public class SdkBridge {

    /**
     * Starts true, unlike DebugLog's flag, so sends happen until setEnabled(false) is called.
     */
    private static volatile boolean enabled = true;
    /**
     * Volatile, so a class loaded on one thread is seen by others; two threads may both load it
     * before either stores it, and each stores the result of the same lookup.
     */
    private static volatile Class sdkClass = null;

    public static void report(String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A non-empty message is sent as the name with an empty value, which reportPair accepts
        // because it rejects only a null value.
        reportPair(message, "");
    }

    public static void reportKeys(JSONObject obj) {
        if (!enabled) {
            return;
        }
        if (obj == null) {
            return;
        }
        try {
            // Each key becomes its own pair with an empty value; an exception ends the loop, so
            // any later keys are not sent.
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                reportPair(key, "");
            }
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    @Deprecated
    public static void reportFull(String name, String key, String funcName, int startId, boolean enable) {
        if (!enabled) {
            return;
        }
        try {
            if (sdkClass == null) {
                sdkClass = Class.forName(StringDecoder.decode("", ""));
            }
            // The method is looked up on every call and must be a static (String, String, String,
            // int, boolean) method, or the NoSuchMethodException is caught below.
            Method addEvent = sdkClass.getMethod(StringDecoder.decode("", ""), String.class, String.class, String.class, int.class, boolean.class);
            addEvent.invoke(null, name, key, funcName, startId, enable);
            DebugLog.logDebug(StringDecoder.decode("", ""));
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public static void reportWithFlag(String name, String key, String value, boolean flag) {
        if (!enabled) {
            return;
        }
        try {
            if (sdkClass == null) {
                sdkClass = Class.forName(StringDecoder.decode("", ""));
            }
            Method method = sdkClass.getMethod(StringDecoder.decode("", ""), String.class, String.class, String.class, boolean.class);
            method.invoke(null, name, key, value, flag);
            DebugLog.logDebug(StringDecoder.decode("", ""));
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public static void reportWithMode(Context context, String eventName, SdkMode sdkMode) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // The mode event is sent first, then the device id goes out as a separate pair under a
        // decoded name, which reportPair drops if the id is null.
        reportMode(eventName, sdkMode);
        String deviceId = DeviceIdentity.getDeviceId(context);
        reportPair(StringDecoder.decode("", ""), deviceId);
    }

    public static void reportMode(String name, SdkMode type) {
        if (!enabled) {
            return;
        }
        try {
            if (sdkClass == null) {
                sdkClass = Class.forName(StringDecoder.decode("", ""));
            }
            Method methods = sdkClass.getMethod(StringDecoder.decode("", ""), String.class, int.class, String.class);
            // SdkMode.SECONDARY picks one decoded first argument, and any other mode, including
            // null, picks the other; 19100 is always passed as the int argument.
            methods.invoke(null, (type == SdkMode.SECONDARY ? StringDecoder.decode("", "") : StringDecoder.decode("", "")), 19100, name);
            DebugLog.logDebug(StringDecoder.decode("", ""));
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public static void reportPair(String name, String message) {
        if (!enabled) {
            return;
        }
        // An empty or null name, or a null value, is dropped, but an empty value is allowed, which
        // report and reportKeys rely on.
        if (TextUtils.isEmpty(name) || message == null) {
            return;
        }
        try {
            if (sdkClass == null) {
                sdkClass = Class.forName(StringDecoder.decode("", ""));
            }
            Method methods = sdkClass.getMethod(StringDecoder.decode("", ""), String.class, String.class);
            methods.invoke(null, name, message);
            DebugLog.logDebug(StringDecoder.decode("", "") + name);
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public static void reportJson(JSONObject obj) {
        if (!enabled) {
            return;
        }
        if (obj == null) {
            return;
        }
        try {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // Each value is read as a string with getString; a failure ends the loop, so the
                // remaining keys are skipped.
                reportPair(name, obj.getString(name));
            }
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public static void reportMessage(String str) {
        if (!enabled) {
            return;
        }
        if (str.isEmpty()) {
            return;
        }
        // Non-empty text is sent as the value under one fixed decoded name.
        reportPair(StringDecoder.decode("", ""), str);
    }

    public static void setSdkDebug(boolean debug) {
        if (!enabled) {
            return;
        }
        try {
            if (sdkClass == null) {
                sdkClass = Class.forName(StringDecoder.decode("", ""));
            }
            // Sets debug mode on the target class, separate from DebugLog's own flag.
            Method addEvent = sdkClass.getMethod(StringDecoder.decode("", ""), boolean.class);
            addEvent.invoke(null, debug);
            DebugLog.logDebug(StringDecoder.decode("", ""));
        } catch (Exception e) {
            DebugLog.logDebug(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public static void setEnabled(boolean enabled) {
        SdkBridge.enabled = enabled;
    }

    public static boolean isSdkAvailable() {
        try {
            if (sdkClass == null) {
                // Only the class load is tested: the enabled flag and the methods are not checked,
                // and a loaded class is cached for later senders.
                sdkClass = Class.forName(StringDecoder.decode("", ""));
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
