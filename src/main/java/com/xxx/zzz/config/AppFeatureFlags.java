/*
 * Holds process-wide feature switches in one shared instance. loadFlags reads each switch from the
 * manifest meta-data into a public field, and other code reads the fields directly. Until
 * loadFlags runs every field is false, so code running earlier sees every feature off. Calling
 * loadFlags again reloads every field and overwrites any value assigned to the fields in between.
 */
package com.xxx.zzz.config;

import android.content.Context;

import com.xxx.zzz.common.DeviceUtils;

/**
 * The app's feature switches, read from the manifest's meta-data (each key is the flag's name; absent = off).
 */
public class AppFeatureFlags {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AppFeatureFlags INSTANCE = new AppFeatureFlags();

    public boolean hasWeChatSdk;
    public boolean hasAlipaySdk;
    public boolean enableScreenInfo;
    public boolean enableDeviceId;
    public boolean enableUsageStats;
    public boolean enableWifiInfo;
    public boolean isEnableLocation;
    public boolean enableSimInfo;
    public boolean simInfo;
    public boolean enableLocation;
    public boolean enableNetworkInfo;
    public boolean enableCarrierInfo;
    public boolean enableCalendar;
    public boolean enableLocationCache;
    public boolean enableAccountInfo;
    public boolean enableBootInfo;
    public boolean enableSensorInfo;
    public boolean enableAppList;
    public boolean enableInstalledApps;
    public boolean enableWebViewInfo;
    public boolean secondSdkEnabled;
    public boolean isCarrierMobile;

    public static AppFeatureFlags getInstance() {
        return INSTANCE;
    }

    /**
     * Each key is the field's name spelled exactly. An entry under any other spelling is not seen,
     * and its flag stays false.
     */
    public void loadFlags(Context context) {
        hasWeChatSdk = DeviceUtils.getMetaDataBoolean(context, "hasWeChatSdk");
        hasAlipaySdk = DeviceUtils.getMetaDataBoolean(context, "hasAlipaySdk");
        enableScreenInfo = DeviceUtils.getMetaDataBoolean(context, "enableScreenInfo");
        enableDeviceId = DeviceUtils.getMetaDataBoolean(context, "enableDeviceId");
        enableUsageStats = DeviceUtils.getMetaDataBoolean(context, "enableUsageStats");
        enableWifiInfo = DeviceUtils.getMetaDataBoolean(context, "enableWifiInfo");
        // isEnableLocation and enableLocation are read from separate keys, as are enableSimInfo
        // and simInfo, so each must be set in the manifest on its own.
        isEnableLocation = DeviceUtils.getMetaDataBoolean(context, "isEnableLocation");
        enableSimInfo = DeviceUtils.getMetaDataBoolean(context, "enableSimInfo");
        simInfo = DeviceUtils.getMetaDataBoolean(context, "simInfo");
        enableLocation = DeviceUtils.getMetaDataBoolean(context, "enableLocation");
        enableNetworkInfo = DeviceUtils.getMetaDataBoolean(context, "enableNetworkInfo");
        enableCarrierInfo = DeviceUtils.getMetaDataBoolean(context, "enableCarrierInfo");
        enableCalendar = DeviceUtils.getMetaDataBoolean(context, "enableCalendar");
        enableLocationCache = DeviceUtils.getMetaDataBoolean(context, "enableLocationCache");
        enableAccountInfo = DeviceUtils.getMetaDataBoolean(context, "enableAccountInfo");
        enableBootInfo = DeviceUtils.getMetaDataBoolean(context, "enableBootInfo");
        enableSensorInfo = DeviceUtils.getMetaDataBoolean(context, "enableSensorInfo");
        enableAppList = DeviceUtils.getMetaDataBoolean(context, "enableAppList");
        enableInstalledApps = DeviceUtils.getMetaDataBoolean(context, "enableInstalledApps");
        enableWebViewInfo = DeviceUtils.getMetaDataBoolean(context, "enableWebViewInfo");
        secondSdkEnabled = DeviceUtils.getMetaDataBoolean(context, "secondSdkEnabled");
        isCarrierMobile = DeviceUtils.getMetaDataBoolean(context, "isCarrierMobile");
    }
}
