/*
 * Runs TikTok login with PKCE. login builds a redirect URI from the package name and stores a
 * newly generated code verifier in SharedPreferences. It then sends an AuthRequest carrying that
 * verifier to the TikTok app. handleAuthResponse reads the returned intent against the same
 * redirectUri and, on an auth code, passes the code and the stored verifier to the listener;
 * otherwise it builds error text for onInfo or onErrorDetail. login must run first on the same
 * instance, because redirectUri is kept only in a field.
 */
package com.app.thirdlogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.util.StringDecoder
import com.tiktok.open.sdk.auth.AuthApi
import com.tiktok.open.sdk.auth.AuthRequest
import com.tiktok.open.sdk.auth.utils.PKCEUtils
import com.xxx.zzz.SdkManager
import com.xxx.zzz.common.DeviceUtils
import java.lang.ref.WeakReference

class TikTokLoginHelper2(private var listener: LoginListener?) {
    companion object
    private var contextRef: WeakReference<Context>? = null
    /**
     * Stays empty until login sets it; handleAuthResponse matches the response intent against it.
     */
    private var redirectUri: String = ""

    // SharedPreferences를 사용해 codeVerifier 저장하는 메서드
    private fun saveCodeVerifier(context: Context) {
        val sharedPref =     context.getSharedPreferences(  StringDecoder.decode("", ""), Context.MODE_PRIVATE)
        val editor = sharedPref.edit()

        // Each call overwrites the stored verifier, so only the latest login's verifier remains.
        val tempCodeVerifier =   PKCEUtils.generateCodeVerifier()

        editor.putString(    StringDecoder.decode("", ""), tempCodeVerifier)
        // apply writes to disk asynchronously but updates the in-memory prefs at once, so
        // loadCodeVerifier right after sees the new value.
        editor.apply()
    }

    // SharedPreferences를 사용해 저장된 codeVerifier 로드하는 메서드
    private  fun loadCodeVerifier(context: Context): String {
        val sharedPref =  context.getSharedPreferences(
        StringDecoder.decode("", ""), Context.MODE_PRIVATE)
        // A missing key yields the empty default.
        return sharedPref.getString(    StringDecoder.decode("", ""), "").toString()
    }

    fun login(tiktokAuthApi: AuthApi, activity:Activity) {
        redirectUri =  StringDecoder.decode("", "") + activity.getPackageName()
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + redirectUri + " ")

        DeviceUtils.logSignatureHashes(activity)

        saveCodeVerifier(activity)

        // The verifier is read back from prefs, so it is the same value the success path later
        // hands to the listener.
        tiktokAuthApi.authorize(  AuthRequest(
            DeviceUtils.getMetaDataString(activity,StringDecoder.decode( "","")),
            StringDecoder.decode( "", ""),
            redirectUri,
            loadCodeVerifier(activity) ),
            AuthApi.AuthMethod.TikTokApp) //인증방식
    }

    fun handleAuthResponse(tiktokAuthApi: AuthApi, intent: Intent?) {
        val authListener: LoginListener? = listener


        // A null response returns without notifying the listener at all.
        val res = tiktokAuthApi.getAuthResponseFromIntent(intent, redirectUri) ?: return

        // Success carries an empty name, and the verifier comes from contextRef or, if that is
        // null or cleared, the SdkManager app context.
        if (res.authCode.isNotEmpty()) {
            authListener?.onLoginSuccess(    StringDecoder.decode("", ""),
                "",
                res.authCode, loadCodeVerifier(contextRef?.get()?:SdkManager.getInstance().appContext),   // 코드 검증기 (PKCE)
                StringDecoder.decode( "", "")
            )
            return
        }

        // 실패 코드, 상태로 예외처리
        val stringBuilder = StringBuilder()
        // Error text prefers errorMsg, then authErrorDescription, else errorCode with authError.
        if (res.errorMsg != null) {
            stringBuilder.append(StringDecoder.decode( "", ""))
            stringBuilder.append(res.errorCode).append(' ').append(res.errorMsg)
        } else if (res.authErrorDescription != null) {
            stringBuilder.append(StringDecoder.decode( "", ""))
            stringBuilder.append(res.authError).append(' ').append(res.authErrorDescription)
        } else {
            stringBuilder.append(StringDecoder.decode( "", ""))
            stringBuilder.append(res.errorCode).append(' ').append(res.authError)
        }
        val errorLog = stringBuilder.toString()
        Log.d(StringDecoder.decode( "", ""), errorLog)
        // Only errorCode -2 goes to onInfo; every other failure sends the built text to
        // onErrorDetail.
        if (-2 == res.errorCode)
            authListener?.onInfo(StringDecoder.decode( "", ""))
        else authListener?.onErrorDetail(StringDecoder.decode( "", ""), errorLog)

    }



}
