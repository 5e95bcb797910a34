/*
 * Singleton wrapper around LINE SDK login. init stores a listener and reads the channel id from
 * integer manifest metadata. It builds an API client only if a class looked up by name can be
 * loaded. signIn uses the app-based login intent when the package in packageName is installed,
 * otherwise the browser-only one, and starts it with request code 1. onActivityResult maps the
 * result to success, cancel (onInfo) or error callbacks. The log tag, listener, package and share
 * class names are static, so every caller shares them.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.xxx.zzz.common.DeviceUtils;

import app.util.StringDecoder;

public class LineLoginHelper {
    private static String logTag;

    /**
     * Static; holds the most recently built login intent.
     */
    private static Intent loginIntent = null;
    /**
     * Empty until init runs; it holds the integer metadata value as text, which is the form the
     * LINE calls take.
     */
    private String channelId = "";

    private LineApiClient apiClient;
    private static LoginListener listener;
    private static String packageName;
    private static String shareClassName;
    private static LineLoginHelper instance = null;

    /**
     * Creates the instance on first call, with no synchronization around the null check.
     */
    public static LineLoginHelper getInstance(){
        if(instance == null){
            instance = new LineLoginHelper();
        }
        return instance;
    }

    /**
     * Any request code other than 1 is logged and dropped. On success, the user id and display
     * name come from the LINE profile and the access token from the credential. CANCEL becomes
     * onInfo, and every other response code goes to onErrorDetail with the error data as text. Any
     * exception thrown while parsing or reading the result becomes onErrorDetail with its message.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != 1){
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        LineLoginResult loginResult = null;
        try {
            loginResult = LineLoginApi.getLoginResultFromIntent(data);
            Log.e(logTag, StringDecoder.decode("", "")+loginResult.getErrorData().getMessage());
            switch (loginResult.getResponseCode()){
                case SUCCESS:
                {
                    Log.d(logTag, StringDecoder.decode("", ""));
                    String userId = loginResult.getLineProfile().getUserId();
                    String userName =  loginResult.getLineProfile().getDisplayName();
                    String token = loginResult.getLineCredential().getAccessToken().getAccessToken();
                    Log.d(logTag, StringDecoder.decode("", "")+userId);
                    Log.d(logTag, StringDecoder.decode("", "")+userName);
                    Log.d(logTag, StringDecoder.decode("", ""));
                    listener.onLoginSuccess(userId, userName, token, "",StringDecoder.decode("", ""));
                }
                break;
                case CANCEL:
                {
                    Log.e(logTag, StringDecoder.decode("", ""));
                    Log.e(logTag, StringDecoder.decode("", "") + loginResult.getErrorData().getMessage());
                    listener.onInfo(StringDecoder.decode("", ""));
                }
                break;
                default:
                    Log.e(logTag, StringDecoder.decode("", "") + loginResult.getErrorData().toString());
                    listener.onErrorDetail(StringDecoder.decode("", ""), loginResult.getErrorData().toString());
            }
        }catch (Exception e){
            listener.onErrorDetail(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * If the class lookup fails, the method returns silently and leaves apiClient null; logout
     * then skips both the SDK call and onLogout.
     */
    public void initLineClient(Activity activity){
        Log.d(logTag, StringDecoder.decode("", ""));
        try {
            Class.forName(StringDecoder.decode("", ""));
        }catch (Exception e){
            return;
        }
        try {
            LineApiClientBuilder builder = new LineApiClientBuilder(activity, channelId);
            apiClient = builder.build();
        }catch (Exception e){
            Log.e(logTag, StringDecoder.decode("", "") + e.getMessage());
            listener.onError(e.getMessage());
        }
    }

    public void init(Activity activity, LoginListener loginListener){
        setListener(loginListener);
        // The metadata integer is concatenated onto an empty string, so channelId always holds
        // text once init has run.
        channelId = "" + DeviceUtils.getMetaDataIntOrDefault(activity, StringDecoder.decode("", ""));
        initLineClient(activity);
    }

    /**
     * Builds an explicit intent aimed at packageName and shareClassName. It carries a URI parsed
     * from str plus two string extras and is shown through a chooser with an empty title.
     */
    public void shareContent(Activity activity, String str, String str2, String str3){
        Log.d(logTag, StringDecoder.decode("", ""));
        ComponentName cls = new ComponentName(packageName, shareClassName);
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("", ""));
        Uri uri = Uri.parse(str);
        intent.putExtra(StringDecoder.decode("", ""), uri);
        intent.setType(StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), str2);
        intent.putExtra(StringDecoder.decode("", ""), str3);
        intent.setComponent(cls);
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    public void setListener(LoginListener loginListener){
        listener = loginListener;
    }

    /**
     * Returns false for a null name, a package that is not found, or any lookup exception. The
     * GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but kept their
     * data.
     */
    public boolean isAppInstalled(Context context, String str){
        if (str == null){
            return false;
        }
        try {
            if (context.getPackageManager().getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES) != null){
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * onLogout fires after a successful SDK logout and also when logout throws; it does not fire
     * when there is no client.
     */
    public void logout(){
        Log.d(logTag, StringDecoder.decode("", ""));
        try{
            if(apiClient != null){
                apiClient.logout();
                listener.onLogout();
            }
        }catch (Exception e){
            listener.onLogout();
            e.printStackTrace();
        }
    }

    /**
     * Whether the package is installed decides app-to-app auth versus the browser-only flow.
     * Request code 1 must match the check in onActivityResult, or the result is dropped there.
     */
    public void signIn(Activity activity) {
        Log.d(logTag, StringDecoder.decode("", ""));
        try {
            Log.d(logTag, StringDecoder.decode("", "") + channelId);
            if (isAppInstalled(activity, packageName)) {
                Log.d(logTag, StringDecoder.decode("", ""));
                loginIntent = LineLoginApi.getLoginIntent(activity, channelId);
            } else {
                Log.d(logTag, StringDecoder.decode("", ""));
                loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(activity, channelId);
            }
            activity.startActivityForResult(loginIntent, 1);
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode("", "") + e.getMessage());
            listener.onErrorDetail(StringDecoder.decode("", ""), e.getMessage());
        }
    }

}
