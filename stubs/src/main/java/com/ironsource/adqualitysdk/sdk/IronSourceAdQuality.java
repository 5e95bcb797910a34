// Stand-in for the IronSource Ad Quality SDK (the SDK is not served): initialization reports success to the
// configured listener on the main thread.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class IronSourceAdQuality {

    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    private IronSourceAdQuality() {
    }

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        ISAdQualityInitListener listener = config.initListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::adQualitySdkInitSuccess);
        }
    }
}
