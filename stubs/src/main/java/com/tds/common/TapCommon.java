// Stand-in for the TapSDK common module: keeps the configuration it is given.
package com.tds.common;

import com.tds.common.entities.TapConfig;

public final class TapCommon {
    private static TapConfig config;

    private TapCommon() {
    }

    public static synchronized void init(TapConfig tapConfig) {
        config = tapConfig;
    }
}
