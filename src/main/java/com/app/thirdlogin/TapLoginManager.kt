/*
 * Wraps the TapTap login SDK for the app. The static init reads a client id and token from the
 * app's manifest meta-data and sets up the common and login SDKs. Then login registers a result
 * callback and either reports an existing access token at once or starts the interactive TapTap
 * flow. The callback passes success, cancel or error on to the listener and updates a logged-in
 * flag shared by all instances.
 */
package com.app.thirdlogin

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.StringDecoder
import com.taptap.sdk.AccessToken
import com.taptap.sdk.AccountGlobalError
import com.taptap.sdk.LoginSdkConfig
import com.taptap.sdk.RegionType
import com.taptap.sdk.TapLoginHelper
import com.tds.common.TapCommon
import com.tds.common.entities.TapConfig
import com.xxx.zzz.common.DeviceUtils

class TapLoginManager() {
    /**
     * Registers a new LoginCallback on every call, before the token check, so a later result
     * reaches this call's listener; with a current token it reports the profile name, access_token
     * and mac_key without showing any UI.
     */
    fun login(activity: Activity,  listener: EmptyLoginCallback?) {
        // register callback
        TapLoginHelper.registerLoginCallback(LoginCallback(listener))
        val currentAccessToken = TapLoginHelper.getCurrentAccessToken()
        if (TapLoginHelper.getCurrentAccessToken() != null) {
            val currentProfile = TapLoginHelper.getCurrentProfile()

            listener?.onLoginSuccess(    StringDecoder.decode("", ""), currentProfile.getName(),
                TapLoginHelper.getCurrentAccessToken().access_token,
                TapLoginHelper.getCurrentAccessToken().mac_key,
                StringDecoder.decode( "", ""))
            return
        }
        // Result of the interactive flow arrives asynchronously through the LoginCallback
        // registered above.
        TapLoginHelper.startTapLogin(activity, arrayOf(   StringDecoder.decode( "", "")))
    }

    // add the LoginCallback
    private class LoginCallback(private val listener: EmptyLoginCallback?) : TapLoginHelper.TapLoginResultCallback {

        /**
         * Sets the shared flag, then pulls the name from the SDK's current profile and the
         * credentials from the token passed in.
         */
        override fun onLoginSuccess(token: AccessToken) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            setLoggedIn(true)
            val profile =TapLoginHelper.getCurrentProfile()

            listener?.onLoginSuccess(   StringDecoder.decode( "", ""), profile.getName(), token.access_token, token.mac_key, StringDecoder.decode( "", ""))
        }

        /**
         * Cancel clears the flag and is sent to onInfo, not onErrorDetail.
         */
        override fun onLoginCancel() {
            setLoggedIn(false)
            Log.d(StringDecoder.decode( "", ""), StringDecoder.decode( "", ""))
            listener?.onInfo(     StringDecoder.decode("", ""))
        }

        /**
         * e.message goes into both the debug log and onErrorDetail.
         */
        override fun onLoginError(e: AccountGlobalError) {
            setLoggedIn(false)

            Log.d(StringDecoder.decode( "", ""), StringDecoder.decode( "", "") + e.message)
            listener?.onErrorDetail(    StringDecoder.decode("", "") ,e.message)
        }
    }

    companion object {
        // init the TapSDK
        @JvmStatic
        fun init(context: Context) {
            // If this meta-data entry is missing or empty, init returns before either SDK is
            // initialized.
            val clientId =  DeviceUtils.getMetaDataString(context, StringDecoder.decode( "", ""))
            if (TextUtils.isEmpty(clientId)) {
                return;
            }

            // If the named class can't be loaded, init returns quietly with nothing initialized.
            try { Class.forName( StringDecoder.decode( "", "")) } catch(e: Exception) {
                return
            }


            val clientToken =     DeviceUtils.getMetaDataString(context, StringDecoder.decode( "", ""))
            // TapSDK
            if (!TextUtils.isEmpty(clientToken)) {
                // TapCommon is set up only when a client token is present, but the login SDK below
                // is initialized with clientId either way.
                TapCommon.init(
                    TapConfig.Builder().withClientId(clientId).withClientToken(clientToken).withAppContext(context).withRegionType(1).build()
                )
            }
            // LoginSDK
            val config = LoginSdkConfig()
            config.regionType = RegionType.IO
            TapLoginHelper.init(context, clientId, config)
        }

        /**
         * Lives in the companion, so every instance and callback shares one value, written only by
         * the callback outcomes.
         */
        private var loggedIn: Boolean = false
        fun setLoggedIn(login: Boolean) {
            loggedIn = login
        }
    }
}
