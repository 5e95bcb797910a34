/*
 * Supplies one shared IronSource mediation initialization callback whose only action on completion
 * is a debug log line.
 */
package com.xxx.zzz.ads;

import android.util.Log;

import com.ironsource.mediationsdk.sdk.InitializationListener;

import app.util.StringDecoder;

public final class IronSourceInitListener implements InitializationListener {
    public static final IronSourceInitListener INSTANCE;

    static {
        IronSourceInitListener ironSourceInitListener = new IronSourceInitListener();
        INSTANCE = ironSourceInitListener;
    }

    private IronSourceInitListener() {
    }

    @Override
    public void onInitializationComplete() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
