// Stand-in for Firebase Authentication (the vendor library is not served). There is no pending sign-in, and
// a provider sign-in fails as cancelled unless a test has set an account with setTestAccount.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static AuthResult testAccount;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Test only: the provider profile and user name the next sign-ins return (null profile: cancelled). */
    public static void setTestAccount(Map<String, Object> profile, String displayName) {
        testAccount = profile == null ? null
                : new AuthResult(new AdditionalUserInfo(profile), new FirebaseUser(displayName));
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    /**
     * The activity and provider are ignored in this stub; Firebase opens the provider's sign-in
     * page.
     */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        if (testAccount == null) {
            return Tasks.forException(new Exception("The sign-in was cancelled."));
        }
        return Tasks.forResult(testAccount);
    }
}
