/*
 * Wraps the Naver OAuth SDK's OAuthLogin object to initialize it from manifest metadata, start the
 * OAuth login screen and log out, forwarding outcomes to a LoginListener. Callers set the listener
 * and call initNaver, or do both through initWithListener, before login or logout. Login reports
 * asynchronously from the handler that the SDK calls when its login activity finishes.
 */
package com.app.thirdlogin;

import android.app.Activity;
import android.util.Log;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import com.xxx.zzz.common.DeviceUtils;

import app.util.StringDecoder;

public class NaverLoginManager {

    /**
     * Receiver of results; may be null, in which case logout and both login branches skip the
     * callback after doing their SDK work.
     */
    private LoginListener listener;
    /**
     * Static, so every NaverLoginManager drives the same OAuthLogin object.
     */
    static final OAuthLogin oAuthLogin = OAuthLogin.getInstance();

    public void logout(Activity activity) {
        try {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // The listener is told only after the SDK logout returns without throwing; any
            // exception is printed and swallowed, so no callback fires.
            oAuthLogin.logout(activity);

            if (listener == null) return;

            listener.onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void initNaver(Activity activity) {
        try {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));


            // Three values read from the activity's manifest metadata configure the SDK client.
            oAuthLogin.init(activity,
                    DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")),
                    DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", "")),
                    DeviceUtils.getMetaDataString(activity, StringDecoder.decode("", ""))
            );
        } catch (Exception e) {
            e.printStackTrace();
            // Initialization failures are reported through onError rather than thrown to the
            // caller.
            listener.onError(StringDecoder.decode("", ""));
        }
    }

    /**
     * The listener is stored first so that a failure inside initNaver can be reported to it.
     */
    public void initWithListener(Activity activity, LoginListener listener) {
        setListener(listener);
        initNaver(activity);
    }


    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        // The SDK runs this handler once its login activity finishes, and success decides which
        // branch reports to the listener.
        OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                if (success) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    if (listener == null) return;

                    // Only the access token reaches the listener; the id, name, secret and last
                    // arguments are constants rather than account data.
                    String accessToken = oAuthLogin.getAccessToken(activity);
                    oAuthLogin.getRefreshToken(activity);
                    oAuthLogin.getExpiresAt(activity);
                    oAuthLogin.getTokenType(activity);

                    listener.onLoginSuccess(StringDecoder.decode("", ""), "", accessToken, "", StringDecoder.decode("", ""));
                } else {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                    // The SDK's last error code and description are combined into both the log
                    // line and the onErrorDetail message.
                    String errorCode = oAuthLogin.getLastErrorCode(activity).getCode();
                    String errorDesc = oAuthLogin.getLastErrorDesc(activity);

                    String msg = StringDecoder.decode("", "") + errorCode
                            + "  " + errorDesc;
                    Log.d(StringDecoder.decode("", ""), msg);

                    if (listener == null) return;

                    listener.onErrorDetail(StringDecoder.decode("", ""), errorCode + StringDecoder.decode("", "") + errorDesc);
                }
            }
        };

        oAuthLogin.startOauthLoginActivity(activity, mOAuthLoginHandler);

    }


}
