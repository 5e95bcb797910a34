// Stand-in for the short-video SDK's quality-of-service tracker (the vendor SDK is not served): it accepts events.
package com.qiniu.pili.droid.shortvideo.core;

import android.content.Context;

public final class QosManager {

    public enum KeyPoint {
        filter_init
    }

    private static final QosManager INSTANCE = new QosManager();

    private QosManager() {
    }

    public static QosManager a(Context context) {
        return INSTANCE;
    }

    public void a(KeyPoint keyPoint) {
    }
}
