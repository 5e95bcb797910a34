// Stand-in for Play services' Auth entry point (the vendor library is not served): reads the sign-in result
// of the GoogleSignIn stand-in.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class Auth {

    /**
     * data is not read: the outcome follows GoogleSignIn's test account, and a success also signs
     * that account in.
     */
    public static final GoogleSignInApi GoogleSignInApi = data -> {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            return new GoogleSignInResult(new Status(0), task.getResult());
        }
        return new GoogleSignInResult(new Status(((ApiException) task.getException()).getStatusCode()), null);
    };

    private Auth() {
    }
}
