// Stand-in for the TikTok open SDK's login API (the vendor SDK is not served). There is no TikTok app to
// open: the response read from the intent handed back says the user cancelled, unless a test has set an
// authorisation code with setTestAccount.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.Intent;

public class AuthApi {

    /** Error code of a login the user cancelled. */
    private static final int ERROR_CANCELLED = -2;
    private static String testAuthCode;

    public AuthApi(Activity activity) {
    }

    /** Test only: the authorisation code the next logins return (null: logins are cancelled). */
    public static void setTestAccount(String authCode) {
        testAuthCode = authCode;
    }

    /**
     * Always returns true and opens nothing, where the TikTok SDK starts the login in the TikTok
     * app.
     */
    public boolean authorize(AuthRequest request, AuthMethod authMethod) {
        return true;
    }

    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUrl) {
        if (intent == null) {
            return null;
        }
        if (testAuthCode == null) {
            return new AuthResponse("", ERROR_CANCELLED, "cancelled", null, null);
        }
        return new AuthResponse(testAuthCode, 0, null, null, null);
    }

    public enum AuthMethod {
        TikTokApp
    }
}
