// Stand-in for the short-video SDK's application context holder (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo.core;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
