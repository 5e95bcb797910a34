// Stand-in for Play services' Google sign-in (the vendor library is not served). The sign-in screen is never
// shown: its result, read from the intent handed back, is "cancelled" unless a test has set an account with
// setTestAccount. A successful result makes that account the signed-in one until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount testAccount;
    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** Test only: the account the next sign-ins return (null: sign-ins are cancelled). */
    public static void setTestAccount(String id, String displayName, String email, String idToken) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, displayName, email, idToken);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Held in memory only, so it is lost when the process ends; the SDK keeps it across
        // restarts.
        return signedIn;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Scopes are ignored: any non-null account passes, where the SDK checks each scope was
     * granted.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testAccount == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        signedIn = testAccount;
        return Tasks.forResult(testAccount);
    }

    static GoogleSignInAccount signedInAccount() {
        return signedIn;
    }

    static void signOut() {
        signedIn = null;
    }
}
