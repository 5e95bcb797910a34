// Stand-in for the AIHelp customer-support SDK: init reports done and user/config calls are kept in memory;
// the support screens are not available, so show opens nothing and no session ever opens.
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public final class AIHelpSupport {
    private static final String TAG = "AIHelp";
    private static final String SDK_VERSION = "stand-in";

    private static boolean initialized;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnAIHelpSessionOpenCallback sessionOpenCallback;
    private static UserConfig userConfig;
    private static String language;
    private static String pushToken;
    private static PushPlatform pushPlatform;
    private static boolean loggingEnabled;
    private static String uploadLogPath;

    private AIHelpSupport() {
    }

    /**
     * The context goes unused and the callback fires synchronously on the calling thread, after
     * the lock is released, whereas the AIHelp SDK finishes setting up asynchronously.
     */
    public static void init(Context context, String appKey, String domain, String appId) {
        OnAIHelpInitializedCallback callback;
        synchronized (AIHelpSupport.class) {
            AIHelpSupport.appKey = appKey;
            AIHelpSupport.domain = domain;
            AIHelpSupport.appId = appId;
            initialized = true;
            callback = initializedCallback;
        }
        reportInitialized(callback);
    }

    /** Reports the init result at once when init has already run, else when it runs. */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        boolean done;
        synchronized (AIHelpSupport.class) {
            initializedCallback = callback;
            done = initialized;
        }
        if (done) {
            reportInitialized(callback);
        }
    }

    private static void reportInitialized(OnAIHelpInitializedCallback callback) {
        if (callback != null) {
            callback.onAIHelpInitialized(true, "initialized; support screens are not available in this build");
        }
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Only logs a warning; the AIHelp SDK opens its support screen for the given entrance.
     */
    public static void show(String entranceId) {
        Log.w(TAG, "support screen is not available in this build");
    }

    public static void show(ApiConfig apiConfig) {
        Log.w(TAG, "support screen is not available in this build");
    }

    /**
     * Always false here, since show never opens anything; the AIHelp SDK reports whether its
     * screen is up.
     */
    public static boolean isAIHelpShowing() {
        return false;
    }

    public static void close() {
        // nothing is ever shown
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static synchronized void resetUserInfo() {
        userConfig = null;
    }

    public static synchronized void updateSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
    }

    public static synchronized void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        pushPlatform = platform;
    }

    public static synchronized void setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback callback) {
        sessionOpenCallback = callback;
    }

    /** No conversation can exist here, so the unread count is 0. */
    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        if (callback != null) {
            callback.onMessageCountArrived(0);
        }
    }

    public static synchronized void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static synchronized void setUploadLogPath(String path) {
        uploadLogPath = path;
    }
}
