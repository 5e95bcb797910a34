// Stand-in for the VK ID SDK (the vendor SDK is not served). The login screen is never shown: the callback
// is told at once that the login was cancelled, unless a test has set an account with setTestAccount.
package com.vk.id;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class VKID {

    private static AccessToken testAccount;

    public VKID(Context context) {
    }

    /** Test only: the account the next logins return (null token: logins are cancelled). */
    public static void setTestAccount(long userId, String token) {
        testAccount = token == null ? null : new AccessToken(userId, token);
    }

    /**
     * Ignores the lifecycle owner and calls back before returning, where VK ID first shows its
     * login screen.
     */
    public void authorize(LifecycleOwner lifecycleOwner, AuthCallback callback) {
        if (testAccount == null) {
            callback.onFail(new VKIDAuthFail.Canceled("login cancelled"));
        } else {
            callback.onSuccess(testAccount);
        }
    }

    public interface AuthCallback {

        void onSuccess(AccessToken accessToken);

        void onFail(VKIDAuthFail fail);
    }
}
