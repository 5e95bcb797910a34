package com.xxx.zzz.ads;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public static final AppLovinInitListener INSTANCE;

    static {
        AppLovinInitListener appLovinInitListener = new AppLovinInitListener();
        INSTANCE = appLovinInitListener;
    }

    private AppLovinInitListener() {
    }
}
