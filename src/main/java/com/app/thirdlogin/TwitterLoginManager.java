/*
 * Integrates the Twitter Kit SDK for login and tweet sharing behind a lazily created singleton.
 * initTwitter configures the SDK from two manifest metadata values. login creates a
 * TwitterAuthClient whose authorize callback delivers the user id, name, token and secret to the
 * LoginListener. The hosting activity must forward onActivityResult so that client can finish the
 * flow. shareTweet and shareTweetWithImage open the tweet composer with text, a link and, in the
 * second case, an image.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import com.xxx.zzz.common.DeviceUtils;

import java.net.URL;

import app.util.StringDecoder;

public class TwitterLoginManager {
    /**
     * Created by each login call and kept so that onActivityResult and cancelLogin reach the
     * client that started the current authorization; null before the first login.
     */
    private TwitterAuthClient authClient = null;
    /**
     * Called without a null check in initTwitter, cancelLogin and the login callbacks, so it must
     * be set before those run.
     */
    private LoginListener listener;
    private static TwitterLoginManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static TwitterLoginManager getInstance(){
        if(instance == null){
            instance = new TwitterLoginManager();
        }
        return instance;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        // Results are forwarded only when they carry the request code of the client started by
        // login; other activity results, and any result arriving before a login, are ignored.
        if (authClient != null && authClient.getRequestCode() == requestCode){
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }



    public void initTwitter(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        try {
            String consumerKey =
                    DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")) ;
            String consumerSecret =
                    DeviceUtils. getMetaDataString(activity, StringDecoder.decode("", "")) ;

            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + consumerKey);
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            // Global SDK setup with the consumer key and secret; it has to run before login
            // creates a TwitterAuthClient or the composer is used.
            Twitter.initialize(new TwitterConfig.Builder(activity)
                    .twitterAuthConfig(new TwitterAuthConfig(
                            consumerKey,
                            consumerSecret))
                    .build());
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            listener.onCancel();
        }
        catch (Exception e){
            // Any failure during setup is logged and passed to onError with the exception message.
            String msg = StringDecoder.decode("", "") + e.getMessage();
            Log.d(StringDecoder.decode("", ""), msg);
            listener.onError(e.getMessage());
        }

    }

    /**
     * Stores the listener before initializing, since initTwitter reports to it on both success and
     * failure.
     */
    public void initWithListener(Activity activity, LoginListener listener){
        setListener(listener);
        initTwitter(activity);
    }



    public void shareTweet(Activity activity, String text, String url){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        try {
            // new URL throws MalformedURLException for an invalid url; that, like any composer
            // error, is only printed, and the composer is then not shown.
            new TweetComposer.Builder(activity)
                    .text(text)
                    .url(new URL(url))
                    .show();
        }
        catch( Exception e){
            e.printStackTrace();
        }

    }

    public void shareTweetWithImage(Activity activity, String text, String url, String imagePath){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        try {
            // The image URI is the decoded prefix, then the package name, then imagePath, joined
            // with no separator added, so any separator must be part of imagePath or the prefix.
            String filepath = StringDecoder.decode("", "") + activity.getPackageName() +imagePath;
            Uri uri = Uri.parse(filepath);


            new TweetComposer.Builder(activity)
                    .text(text)
                    .url(new URL(url))
                    .image(uri)
                    .show();
       }
        catch( Exception e){
            e.printStackTrace();
        }
    }



    public void setListener(LoginListener listener){
        this.listener = listener;
    }

    /**
     * Cancels a pending authorization if login has created a client, then reports onLogout whether
     * or not anything was in progress.
     */
    public void cancelLogin(){
        if(authClient != null){
            authClient.cancelAuthorize();
        }
        listener.onLogout();
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }


    public void login(Activity activity ){
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));



        try {
            // A fresh client per call replaces any earlier one, so only the latest authorization
            // receives forwarded activity results.
            authClient = new TwitterAuthClient();
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            authClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));


                    // The numeric user id becomes a string by concatenation, so an id of 12345 is
                    // passed on as "12345".
                    String userId = "" + result.data.getUserId();
                    String name = result.data.getUserName();
                    TwitterAuthToken authToken = result.data.getAuthToken();
                    String token = authToken.token;
                    String secret = authToken.secret;

                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + userId);
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + name);
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    // The last argument is a constant rather than a value taken from the session.
                    listener.onLoginSuccess(userId, name, token, secret, StringDecoder.decode("", ""));

                }

                @Override
                public void failure(TwitterException exception) {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + exception.getMessage());
                    // Authorization failures reported by the SDK reach onErrorDetail with the
                    // exception message; the code argument is a constant.
                    listener.onErrorDetail(StringDecoder.decode("", ""), exception.getMessage());
                }
            });
        }
        catch (Exception e){
            // Exceptions thrown synchronously while creating the client or starting authorization
            // are reported the same way as callback failures.
            Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", "") + e.getMessage());
            listener.onErrorDetail(StringDecoder.decode("", ""), e.getMessage());
        }


    }



}
