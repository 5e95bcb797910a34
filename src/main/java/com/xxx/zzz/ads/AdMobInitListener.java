/*
 * Acts as the one shared callback that the Google Mobile Ads SDK invokes when its initialization
 * finishes. Its only action is to write a debug log line, and it keeps no state.
 */
package com.xxx.zzz.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.util.StringDecoder;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public static final AdMobInitListener INSTANCE;

    static {
        AdMobInitListener adMobInitListener = new AdMobInitListener();
        INSTANCE = adMobInitListener;
    }

    private AdMobInitListener() {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // The status argument is never inspected, so whether each adapter succeeded or failed goes
        // unreported.
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
