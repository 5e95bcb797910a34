/*
 * Collects device, app, SIM, locale and display details once into a lazily created shared instance
 * and exposes them through getters. The private constructor gathers everything from the
 * application context, drawing on DeviceIdHelper and DeviceUtils, and persists the channel value
 * in private SharedPreferences so later launches reuse it. After construction only userId changes,
 * through its setter, while getChannel may replace the whole shared instance when the channel is
 * empty.
 */
package com.xxx.zzz.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.xxx.zzz.SdkManager;

import app.util.StringDecoder;

public class DeviceInfo {
    /**
     * Fields given "" here keep that value if the constructor exits early on a null context; the
     * others stay null or zero.
     */
    private String simCountryCode = "";
    private long versionCode;
    private String versionName;
    private String sdkVersion = "";
    private int platformType;
    private String channel;
    private String osName = "";
    private String appVersion;
    private String deviceId;
    private String userId;
    private String deviceFingerprint;
    private String model;
    private boolean simReady;
    private String language = "";
    private int screenWidth;
    private int screenHeight;
    private float density;
    private DeviceInfo(Context context) {
        // A null context logs an error and leaves a half-filled instance, which getInstance still
        // caches; only getChannel later rebuilds it.
        if (context == null) {
            Log.e(StringDecoder.decode("",
                    ""), StringDecoder.decode("", ""));
            return;
        }
        Context ctx = context.getApplicationContext();
        SharedPreferences spf = ctx.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        // The Build fields are concatenated with no separator, so the result changes whenever any
        // one of them changes.
        deviceFingerprint = Build.BOARD +
                Build.BRAND +
                Build.CPU_ABI +
                Build.DEVICE +
                Build.DISPLAY +
                Build.ID +
                Build.MANUFACTURER;
        deviceId = DeviceIdHelper.readSystemProperty();
        channel = spf.getString(StringDecoder.decode("", ""),
                "");
        // The channel is generated and written only when the stored value is missing or empty, so
        // it stays the same across launches until the app data is cleared.
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceIdHelper.buildDeviceFingerprint(context);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(StringDecoder.decode("", ""), channel);
            editor.apply();
        }
        buildNumber = DeviceUtils.getBuildNumber();
        versionCode = DeviceUtils.getVersionCode(context);
        versionName = DeviceUtils.getVersionName(context);
        platformType = 1;
        model = Build.MODEL;
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(StringDecoder.decode("", ""));
        simCountryCode = telephonyManager.getSimCountryIso();
        // True only when the SIM state is exactly SIM_STATE_READY; an absent, locked or unknown
        // SIM gives false.
        simReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        // Stores the API level as text, so level 33 becomes "33".
        sdkVersion = Build.VERSION.SDK_INT + "";
        osName = StringDecoder.decode("", "");
        appVersion = DeviceIdHelper.getAndroidId(context.getApplicationContext());
        language = DeviceUtils.getLanguageTag();
        Display display = ((WindowManager) context.getApplicationContext()
                .getSystemService(StringDecoder.decode("", ""))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        Log.d(StringDecoder.decode("",
                ""), StringDecoder.decode("", "") + deviceId);
        Log.d(StringDecoder.decode("",
                ""), StringDecoder.decode("", "") + deviceFingerprint);
    }

    private static DeviceInfo instance;

    public static DeviceInfo getInstance(Context context) {
        // The check repeats under the class lock so two threads racing past the first check build
        // only one instance; later calls ignore their context argument.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    private int buildNumber;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getChannel() {
        // An empty channel rebuilds the shared instance from the SDK context
        if (TextUtils.isEmpty(channel)) {
            // The new instance replaces the shared one for every later getInstance caller, so all
            // other fields are collected again too.
            instance = new DeviceInfo(SdkManager.getInstance().getAppContext());
            return instance.channel;
        }
        return channel;
    }

    @Override
    public String toString() {
        // Joins field values behind decoded labels; simCountryCode, model, language and the screen
        // metrics are not included.
        return StringDecoder.decode("", "") + buildNumber
                + StringDecoder.decode("", "") + versionCode +
                StringDecoder.decode("", "") + channel + '\'' +
                StringDecoder.decode("", "") + deviceId +
                StringDecoder.decode("", "") + deviceFingerprint
                +
                StringDecoder.decode("", "") + platformType + '}';
    }
}
