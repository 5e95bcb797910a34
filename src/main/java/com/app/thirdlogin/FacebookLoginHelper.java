/*
 * Wraps the Facebook SDK login for a host activity: init stores a listener and registers an SDK
 * callback on a new CallbackManager, and login asks for read permissions. The host must then pass
 * its activity results to onActivityResult so the SDK can deliver the outcome to that callback.
 * Success, cancel and error are each reported to analytics and then forwarded to the listener when
 * one is set, and logout clears the SDK token. Two static helpers run asynchronous Graph "me"
 * requests on the current token. One fills a shared static user-info object, and the other checks
 * the Facebook id against the session's bound id before returning a nested field.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.analytics.LoginEventReporter2;
import com.xxx.zzz.bean.ThirdUserInfo;
import com.xxx.zzz.config.AppFeatureFlags;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.http.bean.InitData;
import com.xxx.zzz.innerbean.DataCallBack;

import java.security.MessageDigest;
import java.util.ArrayList;

import app.util.StringDecoder;

import org.json.JSONObject;

public class FacebookLoginHelper {

    /**
     * Created in registerFacebookCallback and null until init runs, so a call to onActivityResult
     * before init only prints the resulting exception.
     */
    private CallbackManager callbackManager;
    /**
     * Set only through init. Each callback reads it when it fires and returns early when it is
     * null, after the analytics report has already been sent.
     */
    private LoginListener listener;

    private void registerFacebookCallback() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            // A new manager is created on each call, and onActivityResult forwards results only to
            // the one stored last.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    LoginEventReporter2.reportFacebookLoginSuccess();
                    if (listener == null) return;
                    // The listener gets the Facebook user id as its first argument and the token
                    // as its third.
                    String fbId = loginResult.getAccessToken().getUserId();
                    String fbToken = loginResult.getAccessToken().getToken();
                    loginResult.getAccessToken();
                    // The profile request is asynchronous, so the listener below is notified
                    // before the shared user info is filled in.
                    loadFbUserProfile();
                    listener.onLoginSuccess(fbId, "", fbToken, "", StringDecoder.decode("", ""));
                }

                @Override
                public void onCancel() {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    LoginEventReporter2.reportFacebookLoginCancel();
                    if (listener == null) return;
                    listener.onInfo(StringDecoder.decode("", ""));
                }

                @Override
                public void onError(FacebookException exception) {
                    String info = StringDecoder.decode("", "") + exception.getMessage();
                    Log.d(StringDecoder.decode("", ""), info);
                    LoginEventReporter2.reportFacebookLoginFailed(exception.getMessage());
                    if (listener == null) return;
                    listener.onErrorDetail(StringDecoder.decode("", ""), exception.getMessage());
                    // On an authorization failure any cached token is dropped, so the next login
                    // starts without it instead of reusing it.
                    if (exception instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(StringDecoder.decode("", ""));
        }
    }

    /**
     * Reports failure without any network call when the init data turns off Facebook login or no
     * current token exists. Otherwise the answer arrives later on the Graph request's callback.
     */
    public static void requestFbUserId(DataCallBack<String> dataCallBack) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (!InitData.Companion.getShowFBLogin()) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            dataCallBack.onFailure(StringDecoder.decode("", ""));
            return;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            dataCallBack.onFailure(StringDecoder.decode("", ""));
            return;
        }

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                String data = StringDecoder.decode("", "") + object;
                Log.d(StringDecoder.decode("", ""), data);
                try {
                    String fb_id = object.optString(StringDecoder.decode("", ""));
                    // Success needs the Graph id to equal the bound Facebook id stored in the user
                    // session. A null link in the session chain or a null response object throws
                    // here, and the catch below turns that into a failure.
                    String buid = UserSession.INSTANCE.getUserData().getBindInfo().getBindFB().getBuid();
                    if (fb_id.equals(buid)) {
                        // The value handed to onSuccess is a string read from an object nested two
                        // levels inside the response. If either level is missing, optJSONObject
                        // yields null and the next access throws into the catch.
                        JSONObject picJson = object.optJSONObject(StringDecoder.decode("", ""));
                        JSONObject dataJson = picJson.optJSONObject(StringDecoder.decode("", ""));
                        String url = dataJson.optString(StringDecoder.decode("", ""));
                        dataCallBack.onSuccess(url);
                    } else {
                        dataCallBack.onFailure(StringDecoder.decode("", ""));
                    }
                } catch (Throwable tr) {
                    dataCallBack.onFailure(StringDecoder.decode("", "") + tr.getMessage());
                }
            }
        });

        Bundle parameters = new Bundle();
        // The request parameters choose which fields the Graph response carries, so the keys read
        // in onCompleted depend on them.
        parameters.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Digests each signing certificate of this package and Base64-encodes the digest. The loop
     * keeps only the last signature's value, and any failure leaves the empty string it started
     * with.
     */
    private String getKeyHash(Activity activity) {
        String keyHash = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("", ""));
                md.update(signature.toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return keyHash;
    }

    /**
     * Shared by all instances. Each loadFbUserProfile call replaces it, and a callback that
     * finishes late writes into whichever object the field holds at that moment.
     */
    private static ThirdUserInfo userInfo;

    /**
     * A fresh user info object is set before the flag check, so the previous profile is discarded
     * even when the method returns early.
     */
    public static void loadFbUserProfile() {
        userInfo = new ThirdUserInfo();
        if (!AppFeatureFlags.getInstance().hasWeChatSdk) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A failed request gives a null object, which leaves the new user info without
                // values.
                if (object == null) return;
                String info = StringDecoder.decode("", "") + object;
                Log.i(StringDecoder.decode("", ""), info);
                userInfo.setFBUid(object.optString(StringDecoder.decode("", "")));
                userInfo.setFBUserName(object.optString(StringDecoder.decode("", "")));
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        request.setParameters(parameters);
        request.executeAsync();

    }

    private void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * The host activity must forward its results here after init; without this, the callback
     * registered in registerFacebookCallback never fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String TAG = StringDecoder.decode("", "");
        try {
            // The key hash is computed only so it can be logged before the login starts.
            String keyHash = getKeyHash(activity);
            Log.d(TAG, StringDecoder.decode("", "") + keyHash);
            LoginManager manager = LoginManager.getInstance();
            manager.setDefaultAudience(manager.getDefaultAudience());
            manager.setLoginBehavior(manager.getLoginBehavior());
            // One permission is always requested, and a second is added when the SDK config asks
            // for friend permissions.
            ArrayList<String> list = new ArrayList<>();
            list.add(StringDecoder.decode("", ""));
            if (SdkManager.getInstance().getSdkConfig().addFacebookFriendPermissions()) {
                list.add(StringDecoder.decode("", ""));
            }
            // Starts the SDK login flow. Its outcome comes back through onActivityResult to the
            // registered callback, not through this method.
            manager.logInWithReadPermissions(activity, list);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LoginEventReporter2.reportFacebookLoginFailed(e.getMessage());
        }

    }

    /**
     * Must run before login. The listener is stored first, then the SDK callback is registered on
     * a new callback manager.
     */
    public void init(LoginListener listener) {
        setListener(listener);
        registerFacebookCallback();
    }

    public void logout() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            LoginManager.getInstance().logOut();
            // The current token is also set to null explicitly, so a later requestFbUserId fails
            // early at its token check.
            AccessToken.setCurrentAccessToken(null);
            if (listener == null) return;
            listener.onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
