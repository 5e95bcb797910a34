/*
 * Reads hardware, OS and settings values from Android APIs and returns them as strings, numbers or
 * small arrays, using fixed defaults for missing values. Most methods are independent static
 * lookups. getBootTime keeps the last boot time in app-private preferences so repeated calls
 * report one stable value, and getCommandOutputType caches its classification of a shell command's
 * output in a public static field.
 */
package com.tds.tapdb.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.util.Strings;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class DeviceInfo {

    /**
     * Cache for getCommandOutputType; once it is non-empty the command is not run again.
     */
    public static String commandOutputType;

    /**
     * Boot time is wall clock minus time since boot, which drifts slightly between calls. If the
     * new value exceeds the saved one by 1 to 999 ms, the saved value is returned; otherwise the
     * new value is saved and returned. A saved 5000 with a computed 5400 returns 5000, while 4990
     * or 7000 replaces it, and a null context gives 0.
     */
    public static long getBootTime(Context activCon) {
        if (activCon == null) {
            return 0;
        }
        SharedPreferences shared = activCon.getSharedPreferences(activCon.getPackageName() + Strings.StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        long diffTime = 0;
        if (shared != null) {
            diffTime = shared.getLong(Strings.StringDecoder.decode("", ""), 0);
        }

        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long diff = bootTime - diffTime;
        if (diff < 1000 && diff > 0 ) {
            return diffTime;
        }else {
            if (shared != null) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putLong(Strings.StringDecoder.decode("", ""), bootTime);
                editor.apply();
            }
            return bootTime;
        }
    }
    public static String getCommandOutputType() {
        if (commandOutputType != null && !TextUtils.isEmpty(commandOutputType)) {
            return commandOutputType;
        }
        try {
            // Only the first output line is examined, and the checks run in order, so the first
            // match decides. Empty output makes readLine return null, and the resulting exception
            // selects the fallback.
            Process process = Runtime.getRuntime().exec(Strings.StringDecoder.decode("", ""));
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = br.readLine();
            if (line.contains(Strings.StringDecoder.decode("", ""))) {
                commandOutputType = Strings.StringDecoder.decode("", "");
            } else if (line.contains(Strings.StringDecoder.decode("", ""))) {
                commandOutputType = Strings.StringDecoder.decode("", "");
            } else if (line.contains(Strings.StringDecoder.decode("", ""))) {
                commandOutputType = Strings.StringDecoder.decode("", "");
            } else {
                commandOutputType = Strings.StringDecoder.decode("", "");
            }
        } catch (Exception e) {

            commandOutputType = Strings.StringDecoder.decode("", "");
        }

        return commandOutputType;
    }

    /**
     * Null or empty values become an empty string.
     */
    public static String getBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }

        return brand;
    }

    /**
     * Returns {longer side, shorter side} in pixels whatever the orientation, so a 1080x2400
     * portrait display gives {2400, 1080}.
     */
    public static int[] getScreenSize(Context activCon) {
        int[] screenSize = new int[2];
        //获取屏幕分辨率
        DisplayMetrics dm = activCon.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (height > width) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        screenSize[0] = width;
        screenSize[1] = height;
        return screenSize;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    public static String getSettingDisabledFlag(Context context) {
        // A missing setting reads as -1, so only an explicit 0 yields the flag; anything else
        // returns null.
        int enable = Settings.Secure.getInt(context.getContentResolver(), Strings.StringDecoder.decode("", ""), -1);
        if (enable == 0) {
            return Strings.StringDecoder.decode("", "");
        }
        return null;
    }
    
    /**
     * Joins model and brand with a space, each replaced by a fixed default when empty.
     */
    public static String getDeviceName() {
        
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = Strings.StringDecoder.decode("", "");
        }
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = Strings.StringDecoder.decode("", "");
        }
        String str = model + " " + brand;
        return str;
    }
    
    /**
     * Returns {total RAM, total data-partition size}, each divided by 1024^3 and formatted with a
     * fixed pattern and suffix.
     */
    public static String[] getMemoryAndStorage(Context context) {
        String[] memoryAndStorage = new String[2];
        //获取内存信息
        ActivityManager am = (ActivityManager) context.getSystemService(Strings.StringDecoder.decode("", ""));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        DecimalFormat format = new DecimalFormat(Strings.StringDecoder.decode("", ""));
        
        long memSize = mi.totalMem;
        //内存大小需要转换成GB
        float mem = memSize / (1024 * 1024 * 1024.0f);
        String memory = format.format(mem) + Strings.StringDecoder.decode("", "");
        
        //获取设备存储信息
        File file = Environment.getDataDirectory();
        
        StatFs statFs = new StatFs(file.getPath());
        long msize = statFs.getBlockSize();
        long allsize = statFs.getBlockCount();
        
        // Block size times block count gives the partition's total bytes, used and free together,
        // computed as a long.
        long romSize = msize * allsize;
        //内存大小需要/1024转换成GB
        float gb = (float) romSize / (1024 * 1024 * 1024);
        String storage = format.format(gb) + Strings.StringDecoder.decode("", "");
        
        memoryAndStorage[0] = memory;
        memoryAndStorage[1] = storage;
        return memoryAndStorage;
    }

    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        // Only null is replaced; an empty release string is returned as is.
        if(version == null)
            version = Strings.StringDecoder.decode("", "");
        return version;
    }

    public static boolean isEmulator(Context context) {
        return EmulatorDetector.getInstance().isEmulator(context);
    }

    public static String getAbi() {
        String ret;
        // The label depends only on whether any 64-bit ABI is listed.
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            ret = Strings.StringDecoder.decode("", "");
        } else {
            ret = Strings.StringDecoder.decode("", "");
        }
        return ret;
    }
    
    public static boolean isVendorMatch() {
        String manufacturer = Build.MANUFACTURER;
        DebugLog.logDebug(Strings.StringDecoder.decode("", "") + manufacturer);
        // Compares against one fixed name ignoring case; a null manufacturer gives false.
        if (Strings.StringDecoder.decode("", "").equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

}
