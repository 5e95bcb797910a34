// Stand-in for the QooApp open SDK (the vendor SDK is not served). Initialising reports done; a login
// reports an error saying it was cancelled, unless a test has set the login answer with setTestAccount;
// a logout reports done.
package com.qooapp.opensdk;

import android.app.Activity;

import com.qooapp.opensdk.common.QooAppCallback;

public class QooAppOpenSDK {

    private static final QooAppOpenSDK INSTANCE = new QooAppOpenSDK();
    private static String testLoginData;

    private QooAppOpenSDK() {
    }

    public static QooAppOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Test only: the JSON the next logins answer with (null: logins are cancelled). */
    public static void setTestAccount(String loginData) {
        testLoginData = loginData;
    }

    public static void initialize(QooAppCallback callback, Activity activity) {
        callback.onSuccess("{}");
    }

    public void login(QooAppCallback callback, Activity activity) {
        if (testLoginData == null) {
            callback.onError("login cancelled");
        } else {
            callback.onSuccess(testLoginData);
        }
    }

    public void logout(QooAppCallback callback, Activity activity) {
        callback.onSuccess("{}");
    }
}
