// Stand-in for the Adjust SDK's start configuration: holds the values the app sets.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    OnAttributionChangedListener onAttributionChangedListener;
    boolean sendInBackground;
    LogLevel logLevel;
    String fbAppId;

    /**
     * Any token and environment are kept unchecked; the Adjust SDK validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }
}
