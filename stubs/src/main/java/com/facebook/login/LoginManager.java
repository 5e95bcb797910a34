// Stand-in for the Facebook SDK's login manager (the vendor SDK is not served). A login answers at once
// through the registered callback: cancelled, unless a test has set an account with setTestAccount.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    private static AccessToken testAccount;

    private FacebookCallback<LoginResult> callback;
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Test only: the account the next logins sign in with (null: logins are cancelled). */
    public static void setTestAccount(String userId, String token) {
        testAccount = userId == null ? null : new AccessToken(token, userId, null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The manager is ignored: results reach the callback directly, not through its
        // onActivityResult as in the real SDK.
        this.callback = callback;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (testAccount == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        // Every permission asked for is granted, while a real login may decline some.
        AccessToken token = new AccessToken(testAccount.getToken(), testAccount.getUserId(), permissions);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
