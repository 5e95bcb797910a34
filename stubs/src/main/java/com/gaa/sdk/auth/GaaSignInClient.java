// Stand-in for the ONE store auth SDK's sign-in client (the vendor SDK is not served). The sign-in screen is
// never shown: the listener is told at once that the user cancelled, unless a test has signed in with
// setTestAccount.
package com.gaa.sdk.auth;

import android.app.Activity;

public class GaaSignInClient {

    static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static boolean testSignedIn;

    private GaaSignInClient() {
    }

    /** Test only: whether the next sign-ins succeed (false: they are cancelled). */
    public static void setTestAccount(boolean signedIn) {
        testSignedIn = signedIn;
    }

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        if (testSignedIn) {
            // The listener runs before launchSignInFlow returns; the ONE store SDK answers only
            // after its sign-in flow.
            listener.onResponse(new SignInResult(RESULT_OK, ""));
        } else {
            listener.onResponse(new SignInResult(RESULT_USER_CANCELED, "user canceled"));
        }
    }
}
