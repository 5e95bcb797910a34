/*
 * Runs a Firebase OAuth sign-in for one provider and reports the outcome to the LoginListener
 * given to setCallback. signInWithProvider first resumes any sign-in result Firebase still holds
 * as pending; only when there is none does it launch the provider flow from the given activity.
 * Both success paths go through handleAuthResult, which reads an id from the provider's profile
 * map and reports it with the Firebase display name. It reports an error detail when that profile
 * or id is missing, and start-up failures are reported from the failure listeners.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import java.util.ArrayList;
import java.util.Map;

import app.util.StringDecoder;

public class FirebaseOAuthHelper {
    /**
     * Set by setCallback and shared by every result path; when it is null, handleAuthResult
     * reports nothing.
     */
    private LoginListener callback;


    public void setCallback(LoginListener listener){
        callback = listener;
    }

    /**
     * Success needs three things: a profile map, a non-null value under the looked-up key, and a
     * callback to receive it. The value is turned into text with String.valueOf and sent as the
     * user id. Every other case falls through to onErrorDetail.
     */
    private void handleAuthResult(AuthResult authResult) {
        AdditionalUserInfo userInfo = authResult.getAdditionalUserInfo();

        // Check if we have profile data
        if (userInfo != null && userInfo.getProfile() != null) {
            Map<String, Object> profile = userInfo.getProfile();

            Object openIdObj = profile.get(StringDecoder.decode("", ""));

            if (openIdObj != null) {
                String openId = String.valueOf(openIdObj);
                // Falls back to an empty display name when the result carries no Firebase user.
                String displayName = authResult.getUser() != null ? authResult.getUser().getDisplayName() : "";

                if (callback != null) {
                    callback.onLoginSuccess(openId + "", displayName + "", StringDecoder.decode("", ""), "",StringDecoder.decode("", ""));
                }
                // Returning here keeps a successful result from also reaching the error report
                // below.
                return;
            }
        }

        if (callback != null) {
            callback.onErrorDetail(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
        }
    }

    public void signInWithProvider(Activity activity) {
        OAuthProvider.Builder provider = OAuthProvider.newBuilder(StringDecoder.decode("", ""));

        provider.setScopes(new ArrayList<String>() {{
            add(StringDecoder.decode("", ""));
            add(StringDecoder.decode("", ""));
        }});

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // A non-null task means a provider sign-in started earlier is still in flight, so it is
        // resumed instead of starting a second flow.
        Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();

        if (pendingResultTask != null) {
            pendingResultTask
                    .addOnSuccessListener((OnSuccessListener<AuthResult>) authResult -> {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + authResult);
                        handleAuthResult(authResult);
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
                            callback.onErrorDetail(StringDecoder.decode("", ""), ""+e.getMessage());
                        }
                    });
        } else {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // No pending result, so a fresh flow starts from the activity with the provider id and
            // the two scopes set above.
            firebaseAuth
                    .startActivityForSignInWithProvider(activity, provider.build())
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            handleAuthResult(authResult);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
                            if(callback != null){
                                callback.onErrorDetail(StringDecoder.decode("", ""), ""+e.getMessage());
                            }
                        }
                    });
        }
    }

}
