// Stand-in for the LINE SDK's login API (the vendor SDK is not served). The login screen is never shown:
// the result read from the intent handed back is "cancelled" unless a test has set an account with
// setTestAccount.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {

    private static LineLoginResult testAccount;

    private LineLoginApi() {
    }

    /** Test only: the account the next logins return (null userId: logins are cancelled). */
    public static void setTestAccount(String userId, String displayName, String accessToken) {
        testAccount = userId == null ? null : new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(userId, displayName), new LineCredential(new LineAccessToken(accessToken)),
                new LineApiError(""));
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(LineLoginApi.class.getName() + ".LOGIN");
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId) {
        return new Intent(LineLoginApi.class.getName() + ".LOGIN_WEB");
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (testAccount == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null,
                    new LineApiError("login cancelled"));
        }
        return testAccount;
    }
}
