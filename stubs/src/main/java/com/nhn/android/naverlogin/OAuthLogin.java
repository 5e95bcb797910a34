// Stand-in for the Naver login SDK (the vendor SDK is not served). The login screen is never shown: the
// handler is told at once that the login was cancelled, unless a test has set a token with setTestAccount.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

public class OAuthLogin {

    private static final OAuthLogin INSTANCE = new OAuthLogin();
    private static String testAccessToken;

    private String accessToken;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;

    private OAuthLogin() {
    }

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    /** Test only: the access token the next logins return (null: logins are cancelled). */
    public static void setTestAccount(String accessToken) {
        testAccessToken = accessToken;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        accessToken = testAccessToken;
        lastErrorCode = accessToken == null ? OAuthErrorCode.CANCELLED : OAuthErrorCode.NONE;
        handler.run(accessToken != null);
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String getRefreshToken(Context context) {
        return null;
    }

    public long getExpiresAt(Context context) {
        return 0;
    }

    public String getTokenType(Context context) {
        return accessToken == null ? null : "bearer";
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorCode == OAuthErrorCode.NONE ? "" : "login cancelled";
    }
}
