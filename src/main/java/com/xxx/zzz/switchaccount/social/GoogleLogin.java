/*
 * Wraps Google Sign-In and reports results to a LoginListener. init builds the sign-in options,
 * requesting email, id and an ID token whose server client id is read from the app's meta-data,
 * and then creates the client. startSignIn launches the sign-in screen with request code 9001. The
 * host Activity must pass its results to onActivityResult, which matches that code and hands the
 * parsed result to handleSignInResult. Failed or cancelled sign-ins are followed by a sign-out
 * whose completion is reported through onLogout.
 */
package com.xxx.zzz.switchaccount.social;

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
import com.xxx.zzz.analytics.LoginEventReporter;
import com.xxx.zzz.common.DeviceUtils;
import com.app.thirdlogin.LoginListener;

import app.util.StringDecoder;

public class GoogleLogin {

  /**
   * Built in init and reused by signOut if the client has to be created there.
   */
  private GoogleSignInOptions gso = null;
  private GoogleSignInClient mGoogleSignInClient = null;
  private LoginListener listener = null;

  /**
   * 最近一次登录成功的Google用户id
   */
  private static String lastUserId;

  /**
   * Google登录回调
   *
   * @param result 登录结果
   */
  private void handleSignInResult(GoogleSignInResult result) {
    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result.isSuccess() + StringDecoder.decode("", "") + result.getStatus().getStatusCode());
    if (result.isSuccess()) {
      LoginEventReporter.INSTANCE.onGoogleLoginEndWithSuccess();
      GoogleSignInAccount acct = result.getSignInAccount();
      // Success is reported to LoginEventReporter even without a listener, but lastUserId is
      // updated only when a listener is set.
      if (listener == null) return;
      lastUserId = acct.getId();
      listener.onLoginSuccess(acct.getId(), acct.getDisplayName(), acct.getIdToken(), "", StringDecoder.decode("", ""));
    } else {
      if (listener == null) return;
      // User cancellation is reported as info, and every other status code goes out as an error
      // carrying the status text.
      if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
        listener.onInfo(StringDecoder.decode("", ""));
        LoginEventReporter.INSTANCE.onGoogleLoginEndWithCancel();
      } else {
        listener.onErrorDetail(StringDecoder.decode("", ""), result.getStatus().toString());
        LoginEventReporter.INSTANCE.onGoogleLoginEndWithFailed("" + result.getStatus().toString());
      }
      // Every non-success result, whether cancelled or failed, triggers signOut, which reports
      // onLogout once it completes.
      signOut();
    }
  }

  public void signOut() {
    try {
      Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      // If init never ran or failed before creating the client, a client is built here from the
      // application context and gso.
      if (mGoogleSignInClient == null) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        mGoogleSignInClient = GoogleSignIn.getClient(SdkManager.getInstance().getAppContext(), gso);
      }
      mGoogleSignInClient.signOut().addOnCompleteListener(
          new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
              Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
              listener.onLogout();
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 转发Activity返回结果.
   *
   * @param requestCode 请求码
   * @param resultCode  返回码
   * @param data        包含返回信息
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    // 9001 must match the request code used in startSignIn; results with any other code are
    // ignored.
    if (requestCode == 9001) {
      try {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleSignInResult(result);
      } catch (Exception e) {
        e.printStackTrace();
        if (listener == null) return;
        listener.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
      }
    }
  }

  public void startSignIn(Activity activity) {
    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    try {
      // mGoogleSignInClient is null unless init succeeded; the resulting exception is reported as
      // an error detail and a failed login event.
      Intent signInIntent = mGoogleSignInClient.getSignInIntent();
      activity.startActivityForResult(signInIntent, 9001);
    } catch (Exception e) {
      e.printStackTrace();
      if (listener == null) return;
      listener.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
      LoginEventReporter.INSTANCE.onGoogleLoginEndWithFailed(StringDecoder.decode("", "") + e.getMessage());
    }
  }

  public void init(Activity activity, LoginListener callback) {
    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    listener = callback;
    try {
      gso = new GoogleSignInOptions
              .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestEmail()
              .requestIdToken(DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")))
              .requestId()
              .build();
      // Later sign-in intents in startSignIn come from this client, and signOut reuses it.
      mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
      callback.onCancel();
      DeviceUtils.logSignatureHashes(activity);
    } catch (Exception e) {
      e.printStackTrace();
      callback.onError(StringDecoder.decode("", ""));
    }
  }

}
