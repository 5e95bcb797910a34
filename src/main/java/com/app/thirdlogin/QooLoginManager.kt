/*
 * Drives login and logout through the QooApp open SDK and reports results to one weakly held
 * listener. login2 and logout2 store the listener, check that a class can be loaded by name, and
 * then either call the SDK directly when isInitialized is set, or initialize it first with a
 * callback that sets the flag and makes the pending call. All state lives in the singleton, so a
 * later call replaces the listener that earlier callbacks will reach.
 */
package com.app.thirdlogin

import android.app.Activity
import android.util.Log
import app.util.StringDecoder
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback
import org.json.JSONObject
import java.lang.ref.WeakReference

object QooLoginManager {
    /**
     * Weak, so the manager does not keep the listener alive; once it is collected, get() yields
     * null and every result is dropped without notice.
     */
    private var listenerRef: WeakReference<LoginListener>? = null

    /**
     * Set only by the init callbacks' onSuccess and never cleared, so initialize runs once per
     * process; after a failed init it stays false and the next call initializes again.
     */
    private var isInitialized = false
    private var isLoggedIn = false

    class LoginCallback : QooAppCallback {
        override fun onSuccess(data: String) {
            Log.d(StringDecoder.decode("", ""), data)
            isLoggedIn = true
            // A reply that is not valid JSON, or a missing key, makes the parsing throw; the catch
            // reports the exception message to the listener as an error.
            try {
                val jsonObject = JSONObject(data)
                val userInfoObj = jsonObject.optJSONObject(StringDecoder.decode("", ""))
                // optJSONObject returns null when the key is absent or not an object, and that
                // case is reported as an error, not a success.
                if (userInfoObj != null) {
                    val toId = userInfoObj.getString(StringDecoder.decode("", ""))
                    val displayName = userInfoObj.getString(StringDecoder.decode("", ""))
                    listenerRef?.get()?.onLoginSuccess(toId, displayName, StringDecoder.decode("", ""), "", StringDecoder.decode("", ""))
                } else {
                    listenerRef?.get()?.onErrorDetail(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            } catch (e: Exception) {
                listenerRef?.get()?.onErrorDetail(StringDecoder.decode("", ""), e.message)
            }
        }

        override fun onError(errorLog: String) {
            Log.w(StringDecoder.decode("", ""), errorLog)
            listenerRef?.get()?.onErrorDetail(StringDecoder.decode("", ""), errorLog)
        }
    }

    class LogoutCallback : QooAppCallback {
        override fun onSuccess(data: String?) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            listenerRef?.get()?.onLogout()
        }

        override fun onError(errorLog: String?) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorLog)
        }
    }

    class InitLoginCallback(private val activity: Activity) : QooAppCallback {
        override fun onSuccess(data: String) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            isInitialized = true
            // The activity captured at construction is used here because login can only start once
            // initialization has completed.
            QooAppOpenSDK.getInstance().login(LoginCallback(), activity)
        }

        override fun onError(errorLog: String) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorLog)
            listenerRef?.get()?.onErrorDetail(StringDecoder.decode("", ""), errorLog)
        }
    }

    class InitLogoutCallback(private val activity: Activity) : QooAppCallback {
        override fun onSuccess(data: String) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            isInitialized = true
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), activity)
        }

        /**
         * Only logs; the listener gets no call, so a logout2 caller hears nothing when
         * initialization fails.
         */
        override fun onError(errorLog: String) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorLog)
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorLog)
        }
    }

    fun login2(activity: Activity, listener: LoginListener) {
        listenerRef = WeakReference(listener)
        try {
            // Loading the class by name tests that it is present; if it throws, the method returns
            // after logging and the listener is never called.
            Class.forName(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
            return
        }
        if (isInitialized) {
            QooAppOpenSDK.getInstance().login(LoginCallback(), activity)
        } else {
            QooAppOpenSDK.initialize(InitLoginCallback(activity), activity)
        }
    }

    fun logout2(activity: Activity,listener: LoginListener) {
        listenerRef = WeakReference(listener)
        // Cleared before any SDK call, so it is already false even if the logout later fails or
        // returns early.
        isLoggedIn = false
        
        try {
            Class.forName(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
            return
        }
        if (isInitialized) {
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), activity)
        } else {
            QooAppOpenSDK.initialize(InitLogoutCallback(activity), activity)
        }
    }
}
