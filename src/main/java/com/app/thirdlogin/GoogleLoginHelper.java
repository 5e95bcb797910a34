/*
 * Wraps Google Sign-In and reports to a LoginListener. init builds the sign-in options (email,
 * account id, and an ID token for a client id read from manifest metadata), creates the client and
 * stores the listener. signInWithGoogle and launchSignInIntent start the sign-in activity with
 * request code 9001. The host activity must pass its result to onActivityResult, which parses it
 * for handleSignInResult. Success stores the account id in a static field and calls
 * onLoginSuccess. Cancel and failure are reported to the listener and to analytics, then signOut
 * runs and ends with onLogout.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.analytics.LoginEventReporter2;
import com.xxx.zzz.common.DeviceUtils;

import app.util.StringDecoder;

public class GoogleLoginHelper {

    private GoogleSignInOptions signInOptions = null;
    private GoogleSignInClient signInClient = null;
    private LoginListener callback = null;
    /**
     * Static, so getUserId can read the last signed-in account id without an instance; it stays
     * null until a sign-in succeeds.
     */
    private static String userId;

    public static String getUserId(){
        return userId;
    }


    /**
     * Analytics records success before the callback check, but userId is stored only when a
     * callback exists. SIGN_IN_CANCELLED goes to onInfo. Any other failure code goes to
     * onErrorDetail with the status text. Both failure branches then sign the client out.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        String resultStr = StringDecoder.decode("", "") + result.isSuccess() + StringDecoder.decode("", "") + result.getStatus().getStatusCode();
        Log.d(StringDecoder.decode("", ""), resultStr);
        if (result.isSuccess()) {
            LoginEventReporter2.reportGoogleLoginSuccess();
            GoogleSignInAccount acct = result.getSignInAccount();
            if (callback == null) return;
            userId = acct.getId();
            callback.onLoginSuccess(acct.getId(), acct.getDisplayName(), acct.getIdToken(), "",StringDecoder.decode("", ""));
        } else {
            if (callback == null) return;
            if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                callback.onInfo(StringDecoder.decode("", ""));
                LoginEventReporter2.reportGoogleLoginCancel();
            } else {
                callback.onErrorDetail(StringDecoder.decode("", ""), ""+result.getStatus().toString());
                LoginEventReporter2.reportGoogleLoginFailed(""+result.getStatus().toString());
            }
            signOut();
        }
    }


    /**
     * Only request code 9001 is handled, the code every launch in this class uses; other codes are
     * ignored. A parse exception is printed and swallowed, so no callback fires for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // 检查返回信息
        if (requestCode == 9001){
            try {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 唤起google sdk 登录页面
     */
    public void signInWithGoogle(final Activity activity){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            // With a cached account, the client is signed out first and the intent is launched
            // from the completion listener. That listener runs when signOut finishes, whether the
            // task succeeded or failed.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null){
                // Builds the client from the stored options if init has not already created one.
                if (signInClient == null) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    signInClient = GoogleSignIn.getClient(activity, signInOptions);
                }
                signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        Intent signInIntent = signInClient.getSignInIntent();
                        activity.startActivityForResult(signInIntent, 9001);
                    }
                });
            }else{
                Intent signInIntent = signInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, 9001);
            }
        }catch (Exception e){
            e.printStackTrace();
            if (callback == null) return;
            callback.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", "")+e.getMessage());

        }

    }

    /**
     * 登录初始化
     */
    public void init(final Activity activity, LoginListener listener){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        callback = listener;
        try{
            // The ID token is requested for a client id kept in application metadata; the
            // account's getIdToken, passed to onLoginSuccess, relies on this request.
            signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")))
                    .requestId()
                    .build();

            signInClient = GoogleSignIn.getClient(activity, signInOptions);
            DeviceUtils.logSignatureHashes(activity);
        }catch (Exception e){
            e.printStackTrace();
            // The listener argument is already stored as callback, so it is the one that receives
            // onError.
            listener.onError(StringDecoder.decode("", ""));
        }
    }

    /**
     * 登出
     */
    public void signOut(){
        // If no client exists yet, one is created from the application context held by SdkManager
        // instead of an activity.
        try {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (signInClient == null) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                signInClient = GoogleSignIn.getClient(SdkManager.getInstance().getAppContext(), signInOptions);
            }
            // onLogout fires from the completion listener once signOut finishes, whatever the
            // task's outcome.
            signInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    callback.onLogout();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike signInWithGoogle, no sign-out comes first. A failure is reported both to the listener
     * and to the analytics reporter.
     */
    public void launchSignInIntent(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try{
            Intent signInIntent = signInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, 9001);
        }catch (Exception e){
            e.printStackTrace();
            if (callback == null) return;
            callback.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
            LoginEventReporter2.reportGoogleLoginFailed(StringDecoder.decode("", "") + e.getMessage());
        }
    }
}
