// Stand-in for Twitter Kit's login client (the vendor SDK is not served). The login screen is never shown:
// the callback is told at once that the login was cancelled, unless a test has set an account with
// setTestAccount.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final int REQUEST_CODE = 2140;
    private static TwitterSession testAccount;

    /** Test only: the account the next logins return (null userName: logins are cancelled). */
    public static void setTestAccount(long userId, String userName, String token, String secret) {
        testAccount = userName == null ? null
                : new TwitterSession(userId, userName, new TwitterAuthToken(token, secret));
    }

    public TwitterAuthClient() {
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * The activity is unused and the callback runs before this returns, where Twitter Kit starts a
     * login screen and answers from onActivityResult.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (testAccount == null) {
            callback.failure(new TwitterException("Authorization cancelled."));
        } else {
            callback.success(new Result<>(testAccount));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void cancelAuthorize() {
    }
}
