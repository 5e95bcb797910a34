/*
 * Wraps the Facebook SDK login flow and reports its outcome to a LoginListener. init stores the
 * listener and registers a callback on a fresh CallbackManager. login then starts a
 * read-permission login, and the host Activity must pass its results to onActivityResult so the
 * CallbackManager can route them to that callback. On success the user id and access token go to
 * the listener, while requestUserInfo separately fills the static thirdUserInfo from an
 * asynchronous Graph me request. Cancel and error outcomes are reported to both the listener and
 * LoginEventReporter.
 */
package com.xxx.zzz.switchaccount.social;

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
import com.xxx.zzz.analytics.LoginEventReporter;
import com.xxx.zzz.bean.ThirdUserInfo;
import com.xxx.zzz.config.AppFeatureFlags;
import com.app.thirdlogin.LoginListener;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.util.StringDecoder;

import org.json.JSONObject;

public class FacebookLogin {

    /**
     * Set by init before the callback is registered; each callback method checks it for null
     * before use.
     */
    private LoginListener listener;
    /**
     * Created in registerCallback2 and used by onActivityResult to dispatch SDK results, so it
     * stays null until init runs.
     */
    private CallbackManager callbackManager;

    /**
     * 注册Facebook回调
     */
    private void registerCallback2() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            // A new CallbackManager is made on each registration, so calling init again replaces
            // the manager that onActivityResult forwards to.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        LoginEventReporter.INSTANCE.onFacebookLoginEndWithSuccess();
                        if (listener != null) {

                            // The user id and token come from the same AccessToken. The name slot
                            // passed to the listener is empty; the profile fetched by
                            // requestUserInfo arrives later and is stored only in thirdUserInfo,
                            // not forwarded here.
                            String user_id = loginResult.getAccessToken().getUserId();
                            String token = loginResult.getAccessToken().getToken();
                            loginResult.getAccessToken();
                            requestUserInfo();
                            listener.onLoginSuccess(user_id, "", token, "", StringDecoder.decode("", ""));
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        LoginEventReporter.INSTANCE.onFacebookLoginEndWithCancel();
                        if (listener != null) {
                            listener.onInfo(StringDecoder.decode("", ""));
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
                        LoginEventReporter.INSTANCE.onFacebookLoginEndWithFailed("" + e.getMessage());
                        if (listener != null) {
                            listener.onErrorDetail(StringDecoder.decode("", ""), e.getMessage());

                            // On an authorization failure, any current token is logged out so the
                            // next login attempt does not reuse it.
                            if (e instanceof FacebookAuthorizationException) {
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut();
                                }
                            }
                        }
                    }
                });
            listener.onCancel();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(StringDecoder.decode("", ""));
        }
    }

    /**
     * Computes a Base64 digest of the app's signing certificates, used only for logging in login.
     * Each signature overwrites keyHash, so with several signatures only the last one's hash is
     * returned. Any failure returns the empty string.
     */
    private String getKeyHash(Activity context) {
        String keyHash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("", ""));
                md.update(signature.toByteArray());
                keyHash = android.util.Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyHash;
    }

    /**
     * Shared by all instances and replaced with a new empty object on every requestUserInfo call;
     * the Graph callback fills it later, on completion.
     */
    private static ThirdUserInfo thirdUserInfo;

    public static void requestUserInfo() {
        thirdUserInfo = new ThirdUserInfo();
        // When the hasWeChatSdk flag is false, no Graph request is made and thirdUserInfo stays
        // empty.
        if (!AppFeatureFlags.getInstance().hasWeChatSdk) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the request produced no profile, and thirdUserInfo
                        // then keeps its empty fields.
                        if (object == null) {
                            return;
                        }
                        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + object);
                        thirdUserInfo.setFBUid(object.optString(StringDecoder.decode("", "")));
                        thirdUserInfo.setFBUserName(object.optString(StringDecoder.decode("", "")));
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        request.setParameters(parameters);
        // Runs asynchronously, so thirdUserInfo is not yet filled when requestUserInfo returns.
        request.executeAsync();
    }

    /**
     * 设置登录回调
     *
     * @param listener 登录回调
     */
    private void setListener(LoginListener listener) {
        this.listener = listener;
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
        try {
            // Routes the login result to the callback registered in registerCallback2. Exceptions,
            // including a null manager before init, are only printed.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String TAG = StringDecoder.decode("", "");
        try {
            Log.d(TAG, StringDecoder.decode("", "")+ getKeyHash(activity));
            final LoginManager loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(loginManager.getDefaultAudience());
            loginManager.setLoginBehavior(loginManager.getLoginBehavior());
            List<String> permissions = new ArrayList<String>();

            // One permission is always requested; the second is added only when the SDK config
            // asks for friend permissions.
            permissions.add(StringDecoder.decode("", ""));
            if (SdkManager.getInstance().getSdkConfig().addFacebookFriendPermissions()) {
                permissions.add(StringDecoder.decode("", ""));
            }
            // The outcome arrives later through onActivityResult and the registered callback, not
            // as a return value.
            loginManager.logInWithReadPermissions(activity, permissions);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LoginEventReporter.INSTANCE.onFacebookLoginEndWithFailed("" + e.getMessage());
        }
    }

    /**
     * The listener must be set before registerCallback2, because the registration path calls it
     * directly.
     */
    public void init(LoginListener callback) {
        setListener(callback);
        registerCallback2();
    }
}
