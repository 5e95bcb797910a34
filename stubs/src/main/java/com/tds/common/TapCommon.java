// Stand-in for the TapTap (TDS) common SDK (the vendor SDK is not served): init only keeps the config.
package com.tds.common;

import com.tds.common.entities.TapConfig;

public final class TapCommon {

    private static TapConfig config;

    private TapCommon() {
    }

    public static void init(TapConfig tapConfig) {
        config = tapConfig;
    }
}
