// Stand-in for the TapTap login SDK (the vendor SDK is not served). Init is done at once; a login tells the
// registered callback at once that it was cancelled, unless a test has set an account with setTestAccount.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

public final class TapLoginHelper {

    private static TapLoginResultCallback callback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;
    private static AccessToken testAccessToken;
    private static Profile testProfile;

    private TapLoginHelper() {
    }

    /** Test only: the account the next logins sign in with (null name: logins are cancelled). */
    public static void setTestAccount(String name, String accessToken, String macKey) {
        testProfile = name == null ? null : new Profile(name);
        testAccessToken = name == null ? null : new AccessToken(accessToken, macKey);
    }

    /**
     * Ignores all its arguments, where the TapTap SDK sets up login with them.
     */
    public static void init(Context context, String clientId, LoginSdkConfig config) {
    }

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * The activity and permissions are ignored and the callback runs before this returns, where
     * the TapTap SDK opens a login page.
     */
    public static void startTapLogin(Activity activity, String[] permissions) {
        if (testAccessToken == null) {
            if (callback != null) {
                callback.onLoginCancel();
            }
            return;
        }
        currentAccessToken = testAccessToken;
        currentProfile = testProfile;
        if (callback != null) {
            callback.onLoginSuccess(currentAccessToken);
        }
    }

    public interface TapLoginResultCallback {

        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }
}
