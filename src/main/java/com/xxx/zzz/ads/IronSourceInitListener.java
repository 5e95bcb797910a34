package com.xxx.zzz.ads;

import com.ironsource.mediationsdk.sdk.InitializationListener;

public final class IronSourceInitListener implements InitializationListener {
    public static final IronSourceInitListener INSTANCE;

    static {
        IronSourceInitListener ironSourceInitListener = new IronSourceInitListener();
        INSTANCE = ironSourceInitListener;
    }

    private IronSourceInitListener() {
    }
}
