/*
 * Reads and writes the SDK's saved settings. Two generic methods work on any named preferences
 * file, and the rest are fixed get and set pairs on keys in the SDK's own file. Every write goes
 * through apply, so the new value is in memory at once and reaches disk later, and a reader in the
 * same process sees it immediately. Strings read as "" and flags as false when nothing was ever
 * stored.
 */
package com.xxx.zzz.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings (SharedPreferences): the given files, and named values in the SDK's own file.
 */
public class PrefsHelper {

    private static final String FILE = "sdk_prefs";
    private static final String KEY_CONSENT = "consent_given";
    private static final String KEY_AGREE = "agreement_checked";
    private static final String KEY_PRE_REGISTER = "pre_register";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_CLIPBOARD_CHANNEL = "clipboard_channel";
    private static final String KEY_LOGIN_HISTORY = "login_history";
    private static final String KEY_REGISTER_TOKEN = "register_token";

    /**
     * Every named-key method goes through here, so they all share one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Picks the typed putter from the value's runtime class. Anything else is stored as its
     * toString text: a Double 1.5 becomes the string "1.5" and must be read back with getString,
     * not getFloat. A null value goes to putString, which removes the key.
     */
    public static void putValue(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Whether the user has accepted the terms and privacy policy. */
    public static boolean getFlag(Context context) {
        return prefs(context).getBoolean(KEY_CONSENT, false);
    }

    /**
     * Only ever writes true; no method in this class sets the consent back to false.
     */
    public static void markFlagSet(Context context) {
        prefs(context).edit().putBoolean(KEY_CONSENT, true).apply();
    }

    /** The last state of the login screens' "I agree" box. */
    public static boolean getFlagAlt(Context context) {
        return prefs(context).getBoolean(KEY_AGREE, false);
    }

    /**
     * Unlike consent, this is stored either way, so the box's last state comes back whether it was
     * checked or not.
     */
    public static void saveFlag(Context context, boolean checked) {
        prefs(context).edit().putBoolean(KEY_AGREE, checked).apply();
    }

    /** Whether a Google Play pre-registration reward waits to be reported. */
    public static boolean getDefaultFlag(Context context) {
        return prefs(context).getBoolean(KEY_PRE_REGISTER, false);
    }

    public static void setPreRegisterFlag(Context context, boolean pending) {
        prefs(context).edit().putBoolean(KEY_PRE_REGISTER, pending).apply();
    }

    /** The stored channel, if any. */
    public static String getPrefString(Context context) {
        return prefs(context).getString(KEY_CHANNEL, "");
    }

    /** The channel code taken from the clipboard. */
    public static void saveStringDefault(Context context, String value) {
        // Kept under its own key, apart from the plain channel, so saving a clipboard code never
        // overwrites the stored channel.
        prefs(context).edit().putString(KEY_CLIPBOARD_CHANNEL, value).apply();
    }

    public static String getDefaultString(Context context) {
        return prefs(context).getString(KEY_CLIPBOARD_CHANNEL, "");
    }

    /** The login history as JSON. */
    public static String getPrefStringFallback(Context context) {
        return prefs(context).getString(KEY_LOGIN_HISTORY, "");
    }

    /**
     * Overwrites the whole stored JSON, so saving a partial list here drops the older entries.
     */
    public static void savePrefString(Context context, String value) {
        prefs(context).edit().putString(KEY_LOGIN_HISTORY, value).apply();
    }

    /** The token handed back by a registration. */
    public static void saveStringAlt(Context context, String value) {
        prefs(context).edit().putString(KEY_REGISTER_TOKEN, value).apply();
    }
}
