package com.xxx.zzz.ads;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public static final AdMobInitListener INSTANCE;

    static {
        AdMobInitListener adMobInitListener = new AdMobInitListener();
        INSTANCE = adMobInitListener;
    }

    private AdMobInitListener() {
    }
}
