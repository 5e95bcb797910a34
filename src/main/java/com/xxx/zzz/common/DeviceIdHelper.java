/*
 * Gathers several device identifiers, and each falls back to "" or a stored value instead of
 * throwing. They are the serial, read through reflection on SystemProperties; the Android id; a
 * digest over build data and that id; the advertising id; and a random install id kept in
 * SharedPreferences. Only buildDeviceFingerprint depends on another method, getAndroidId.
 */
package com.xxx.zzz.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The identifiers a device reports with its requests.
 */
public class DeviceIdHelper {

    private static final String PREFS = "sdk_device";
    private static final String KEY_INSTALL_ID = "install_id";

    /** The device serial from the system properties; "" when it can't be read. */
    public static String readSystemProperty() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The static method is invoked with a null receiver. The second argument is the
            // default returned when the key is unset.
            return (String) get.invoke(null, "ro.serialno", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** A hex digest of the device's build and its Android id. */
    public static String buildDeviceFingerprint(Context context) {
        // Joins the three strings without separators before hashing. An empty Android id therefore
        // still yields a digest, built from the build values alone.
        return DeviceUtils.md5(Build.FINGERPRINT + Build.MODEL + getAndroidId(context));
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The advertising id from Google Play services when they are there (worker thread only); else "". */
    public static String getAdvertisingId(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** An id made once for this install and kept, for when no device id is to be had. */
    public static String getPlaceholderId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, "");
        // The first call makes and stores a UUID, and later calls return the same one. apply
        // writes asynchronously, so the id is returned before it reaches disk. Clearing app data
        // produces a new id.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }
}
