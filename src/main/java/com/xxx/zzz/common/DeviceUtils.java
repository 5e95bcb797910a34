/*
 * Static helpers that read device and package state: SIM or locale country, manifest meta-data, a
 * coarse network code, version code and name, a language tag, screen size and signing-certificate
 * hashes. Several helpers catch failures and return fallback values such as "", 0, -1 or a caller
 * default instead of throwing. Others hex-encode a digest, log long text as framed multi-line
 * warnings with JSON pretty-printed, and check a signature against a fixed block list. DeviceInfo
 * draws on getBuildNumber, getVersionCode, getVersionName and getLanguageTag.
 */
package com.xxx.zzz.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.xxx.zzz.utils.log.BGLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import app.util.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    private static String logTag;
    /**
     * Read once at class load from a decoded system property name; logLongText inserts it between
     * key and body and splits on it.
     */
    private static final String separator = System.getProperty(StringDecoder.decode("", ""));

    public static String getSimCountryCode(Context context) {
        String simCountryIso = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
            simCountryIso = tm.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the locale country when the SIM reports nothing or the lookup threw;
        // isEmpty also covers a null result.
        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = getLocaleCountry(context);
        }
        return simCountryIso.toUpperCase();
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (packageInfo.metaData != null && packageInfo.metaData.containsKey(key)) {
                // Concatenating with "" turns any stored type into text, so an integer 5 becomes
                // "5" and a null mapping becomes "null".
                String value = packageInfo.metaData.get(key) + "";
                BGLog.d(logTag, StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + value);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, StringDecoder.decode("", "") + e.getMessage());
        }
        return "";
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Checks run in order: 0 with no active network, 1 for a GPRS subtype, then 2, 3 or 4 by
        // matching the SIM operator against decoded codes, where the first two codes share 2.
        if (networkInfo == null) {
            return 0;
        }
        if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
            return 1;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode("", ""));
            String operator = telephonyManager.getSimOperator();
            if (StringDecoder.decode("", "").equals(operator)) {
                return 2;
            } else if (StringDecoder.decode("", "").equals(operator)) {
                return 2;
            } else if (StringDecoder.decode("", "").equals(operator)) {
                return 3;
            } else if (StringDecoder.decode("", "").equals(operator)) {
                return 4;
            }
        } catch (Exception e) {
        }
        // Any other operator, or an exception while reading it, falls through to 0, the same code
        // as having no network.
        return 0;
    }

    public static int getMetaDataInt(Context context, String key, int defaultValue) {
        try {
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (packageInfo.metaData != null && packageInfo.metaData.containsKey(key)) {
                // Bundle.getInt returns 0 for a value that is not an int, so a present but
                // mistyped key yields 0 rather than defaultValue.
                int value = packageInfo.metaData.getInt(key);
                BGLog.d(logTag, StringDecoder.decode("", "") + value);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, StringDecoder.decode("", "") + e.getMessage());
        }
        return defaultValue;
    }

    public static long getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A null package record gives -1 and a missing package gives 0; the int versionCode is
            // widened to long.
            if (packageInfo == null) {
                return -1;
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getLanguageTag() {
        String language = "";
        // A language set in LocaleUtils wins over the system locale.
        if (!TextUtils.isEmpty(LocaleUtils.currentLanguage)) {
            BGLog.d(logTag, StringDecoder.decode("", "") + LocaleUtils.currentLanguage);
            language = LocaleUtils.currentLanguage;
        } else {
            language = Locale.getDefault().getLanguage();
            // The country is appended after a decoded joiner only for one decoded language code;
            // every other language is returned bare.
            if (StringDecoder.decode("", "").equals(language)) {
                language = language + StringDecoder.decode("", "") + Locale.getDefault().getCountry();
            }
        }
        return language;
    }

    public static String md5(String string) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode("", ""));
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bytes = digest.digest(string.getBytes());
            String result = "";
            String temp;
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff" instead of
                // "ffffffff"; a one-character result such as "a" for 10 gets the decoded prefix.
                temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = StringDecoder.decode("", "") + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the decoded algorithm is unavailable, after its stack trace is
        // printed.
        return "";
    }

    public static void logLongText(String key, String info) {
        try {
            // Text starting with one decoded prefix is re-parsed as a JSON object and the other as
            // a JSON array, each printed with a 4-space indent; a parse error keeps the original
            // text.
            if (info.startsWith(StringDecoder.decode("", ""))) {
                JSONObject jsonObject = new JSONObject(info);
                info = jsonObject.toString(4);
            } else if (info.startsWith(StringDecoder.decode("", ""))) {
                JSONArray jsonArray = new JSONArray(info);
                info = jsonArray.toString(4);
            }
        } catch (JSONException e) {
        }

        logSeparator(true);
        // The key becomes the first line, and each line of the body is logged as its own warning
        // entry between the start and end frame lines.
        for (String line : (key + separator + info).split(separator)) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + line);
        }
        logSeparator(false);
    }

    /**
     * Chooses the tag by isStart so the opening and closing frame lines can be told apart, with
     * the same message for both.
     */
    private static void logSeparator(boolean isStart) {
        Log.w(isStart
                ? StringDecoder.decode("",
                        "")
                : StringDecoder.decode("", ""),
                StringDecoder.decode("",
                        ""));
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        boolean result = false;
        try {
            ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (packageInfo.metaData != null && packageInfo.metaData.containsKey(key)) {
                // getBoolean gives false for a non-boolean value, and result stays false when the
                // key is absent or the lookup threw.
                result = packageInfo.metaData.getBoolean(key);
                BGLog.d(logTag,
                        StringDecoder.decode("", "") + key + StringDecoder.decode("", "")
                                + result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, StringDecoder.decode("", "") + e.getMessage());
        }
        return result;
    }

    /**
     * Returns {width, height, densityDpi}, for example {1080, 2340, 440}, with sizes in pixels
     * from the default display.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(StringDecoder.decode("", ""));
        Display display = window.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int densityDpi = dm.densityDpi;
        return new int[] { screenWidth, screenHeight, densityDpi };

    }

    private static String getLocaleCountry(Context context) {
        try {
            // Reads the primary locale of the current configuration; any failure returns "".
            return context.getResources().getConfiguration().locale.getCountry().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void logSignatureHashes(Context context) {
        try {
            final String PKG = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(PKG, PackageManager.GET_SIGNATURES).signatures;
            // Each signing certificate is digested with the decoded algorithm, and each hash byte
            // is formatted with the decoded pattern, then logged as one line.
            for (Signature signature : signatures) {
                final byte[] rawCert = signature.toByteArray();
                final MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("", ""));
                final byte[] hash = md.digest(rawCert);
                final StringBuilder hexString = new StringBuilder();
                for (final byte element : hash) {
                    hexString.append(String.format(StringDecoder.decode("", ""), element));
                }
                Log.d(StringDecoder.decode("",
                        ""), hexString.toString());
            }
        } catch (Throwable e) {
            // Catching Throwable means even errors from the package lookup end in a debug log,
            // never a thrown exception.
            Log.d(logTag, StringDecoder.decode("", "") + e.getMessage());
        }
    }

    /**
     * Returns a fixed number that DeviceInfo stores as buildNumber.
     */
    public static int getBuildNumber() {
        return 24062516;
    }

    /**
     * Fixes the fallback at -1, so an absent key or a failed lookup gives -1 while a mistyped
     * value still gives 0.
     */
    public static int getMetaDataIntOrDefault(Context context, String key) {
        return getMetaDataInt(context, key, -1);
    }

    public static String getVersionName(Context context) {
        String version;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A null package record and a missing package return the same decoded fallback, while
            // a null versionName is returned unchanged.
            if (packageInfo == null) {
                return StringDecoder.decode("", "");
            }
            version = packageInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode("", "");
    }

    public static boolean isInBlockedList(String signature) {
        // The 30 entries are rebuilt on every call and searched linearly.
        String[] blockList = new String[] {
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        };
        // Only the argument is upper-cased, so a match needs list entries stored in upper case; a
        // lower-case hex signature still matches its upper-case entry.
        return Arrays.asList(blockList).contains(signature.toUpperCase());
    }
}
