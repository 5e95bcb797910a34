/*
 * Supplies one shared AppLovin SDK initialization callback that writes a debug log line once setup
 * completes.
 */
package com.xxx.zzz.ads;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import app.util.StringDecoder;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public static final AppLovinInitListener INSTANCE;

    static {
        AppLovinInitListener appLovinInitListener = new AppLovinInitListener();
        INSTANCE = appLovinInitListener;
    }

    private AppLovinInitListener() {
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // The configuration argument is unused, and only a fixed tag and message are logged.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
