// Stand-in for the Adjust attribution SDK: accepts the config and the events and keeps them in memory; sends nothing.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static final List<Object> tracked = new ArrayList<>();

    private Adjust() {
    }

    /**
     * Any config, even null, is stored, and a later call replaces it; the Adjust SDK rejects an
     * invalid config and ignores a second onCreate.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        if (key != null && value != null) {
            sessionCallbackParameters.put(key, value);
        }
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null && event != null) {
            tracked.add(event);
        }
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null && adRevenue != null) {
            tracked.add(adRevenue);
        }
    }

    public static synchronized void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
        if (config != null && thirdPartySharing != null) {
            tracked.add(thirdPartySharing);
        }
    }
}
