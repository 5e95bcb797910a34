/*
 * Keeps one process-wide instance that holds the application context and writes push-token,
 * sign-up and login events as debug log lines. getInstance(Context) fills the context only while
 * none is held, whereas init always replaces it with the activity's application context.
 */
package com.xxx.zzz.firebase;

import android.app.Activity;
import android.content.Context;

import com.xxx.zzz.utils.log.BGLog;

/**
 * The SDK's Firebase bridge: set up at init, told of the push token and of sign-up and login events.
 * No Firebase analytics or messaging library is in the app, so the events go to the SDK log.
 */
public class HWFirebaseManager {

    private static final String TAG = "HWFirebaseManager";

    private static HWFirebaseManager instance;

    private Context appContext;

    /**
     * Synchronized so that threads calling at the same moment still share one instance.
     */
    public static synchronized HWFirebaseManager getInstance() {
        if (instance == null) {
            instance = new HWFirebaseManager();
        }
        return instance;
    }

    public static HWFirebaseManager getInstance(Context context) {
        HWFirebaseManager manager = getInstance();
        // The first non-null context is kept, and later calls here never replace it; only init
        // does.
        if (manager.appContext == null && context != null) {
            manager.appContext = context.getApplicationContext();
        }
        return manager;
    }

    /**
     * Needs a non-null activity, and stores its application context rather than the activity
     * itself.
     */
    public void init(Activity activity) {
        appContext = activity.getApplicationContext();
        BGLog.d(TAG, "init");
    }

    public void onNewToken() {
        BGLog.d(TAG, "push token refresh asked");
    }

    public void logSignUpEvent(String uid, String userName, String channel) {
        BGLog.d(TAG, "sign_up " + uid + " " + userName + " " + channel);
    }

    public void logLoginEvent(String uid, String status, String channel) {
        BGLog.d(TAG, "login " + uid + " " + status + " " + channel);
    }
}
