// Stand-in for the Helpshift support SDK: install and the user/config calls are accepted and kept in memory;
// the FAQ and conversation screens are not available, so the show calls open nothing.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    private static final String TAG = "Helpshift";

    private static String platformId;
    private static String domain;
    private static final Map<String, Object> installConfig = new HashMap<>();
    private static String language;
    private static final List<String> breadCrumbs = new ArrayList<>();
    private static HelpshiftEventsListener eventsListener;
    private static Map<String, String> user;
    private static String pushToken;

    private Helpshift() {
    }

    /**
     * Never throws in this stub; the SDK throws UnsupportedOSVersionException on devices it cannot
     * run on.
     */
    public static synchronized void install(Application application, String platformId, String domain,
                                            Map<String, Object> config) throws UnsupportedOSVersionException {
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        installConfig.clear();
        if (config != null) {
            installConfig.putAll(config);
        }
    }

    public static synchronized void setLanguage(String language) {
        Helpshift.language = language;
    }

    public static synchronized void leaveBreadCrumb(String breadCrumb) {
        breadCrumbs.add(breadCrumb);
    }

    public static synchronized void clearBreadCrumbs() {
        breadCrumbs.clear();
    }

    public static synchronized void setHelpshiftEventsListener(HelpshiftEventsListener listener) {
        eventsListener = listener;
    }

    public static synchronized void login(Map<String, String> userData) {
        user = userData == null ? null : new HashMap<>(userData);
    }

    public static synchronized void logout() {
        user = null;
    }

    public static synchronized void registerPushToken(String token) {
        pushToken = token;
    }

    /**
     * The payload is dropped with a log line; the SDK shows the notification.
     */
    public static void handlePush(Map<String, String> data) {
        unavailable("push");
    }

    /**
     * Only logs in this stub; the SDK reports the count through the events listener.
     */
    public static void requestUnreadMessageCount(boolean shouldFetchFromServer) {
        unavailable("unread count");
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        unavailable("conversation");
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        unavailable("FAQs");
    }

    public static void showFAQSection(Activity activity, String sectionPublishId, Map<String, Object> config) {
        unavailable("FAQ section");
    }

    public static void showSingleFAQ(Activity activity, String publishId, Map<String, Object> config) {
        unavailable("FAQ");
    }

    private static void unavailable(String what) {
        Log.w(TAG, what + " is not available in this build");
    }
}
