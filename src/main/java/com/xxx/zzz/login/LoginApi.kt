/*
 * Sends account, session and feedback requests to the server through ApiRequest.postAsync, each
 * from a HashMap whose keys and endpoint come from StringDecoder. Secrets such as passwords and
 * codes go through DeviceUtils.md5 before they enter the map. Most success handlers first pass one
 * string field of the response, with a fixed integer, to UserSession.handleLoginResult, and only
 * then forward the response to the optional caller callback. Failures are forwarded unchanged,
 * except in refreshSession, which only logs them. UserSession is the shared state: bindAccount and
 * changePassword read its userData, and refreshSession writes gameCode and sessionKey.
 */
package com.xxx.zzz.login

import android.text.TextUtils
import android.util.Log
import app.util.StringDecoder
import com.xxx.zzz.SdkManager
import com.xxx.zzz.common.DeviceUtils
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject

/**
 * Login-related API methods.
 */
object LoginApi {

    /**
     * Registers a new account.
     */
    fun register(account: String, nickname: String, password: String,
                 callback: ResultCallback<JSONObject>?) {
        // The password is stored only as the output of DeviceUtils.md5, never as the raw argument.
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = account
        params[StringDecoder.decode("", "")] = nickname
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(password)

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                // The session is updated before the caller is notified, so the caller's onSuccess
                // already sees the new UserSession state. optString gives an empty string when the
                // field is missing, and that empty string is still handed on.
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 13)
                // With a null callback, the result only updates the session and nothing else is
                // told.
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }

    /**
     * Fetches the game code and session key from the server when no game code is stored yet.
     */
    fun refreshSession() {
        // TextUtils.isEmpty treats null and "" alike, so a request goes out only when no game code
        // is held. Two calls made before the first response arrives both send a request.
        if (!TextUtils.isEmpty(UserSession.gameCode)) return

        // This request sends no parameters at all.
        ApiRequest.postAsync(StringDecoder.decode("", ""), null, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                // optJSONObject returns null when the field is missing or is not an object; in
                // that case both session values stay as they were.
                val data = response.optJSONObject(StringDecoder.decode("", ""))
                if (data != null) {
                    // A missing field is stored as "", which leaves gameCode empty, so the next
                    // call to refreshSession asks again.
                    UserSession.gameCode = data.optString(StringDecoder.decode("", ""))
                    UserSession.sessionKey = data.optString(StringDecoder.decode("", ""))
                }
            }
            override fun onFailed(error: ApiException2) {
                // The failure is only logged and the session is left untouched, so a later call
                // retries.
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error.detail)
            }
        })
    }

    /**
     * Reads the profile. The extra entry is added only while the stored flag is set, and the
     * result goes to the session with 14 rather than 13.
     */
    fun queryProfile(callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        // The flag is read again on every call, so a change to it affects the next request.
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 14)
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }

    /**
     * Sends an event name and an Int type with no session update; the map holds values as Any, so
     * the type is not converted to a string here.
     */
    fun reportEvent(eventName: String, eventType: Int, callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = eventName
        params[StringDecoder.decode("", "")] = eventType

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) { callback?.onSuccess(response) }
            override fun onFailed(error: ApiException2) { callback?.onFailed(error) }
        })
    }

    /**
     * Requests a code for the phone number; unlike the other login paths, success is passed to the
     * session with 11.
     */
    fun sendCode(phone: String, callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = phone
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 11)
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }

    /**
     * The code is passed through md5 like a password, so the raw code is never put in the map.
     */
    fun verifyCode(phone: String, code: String,
                   callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = phone
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(code)
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 13)
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }

    /**
     * userData!! throws NullPointerException on the calling thread before any request is sent when
     * no user is held, unlike changePassword, which reports that case through the callback.
     */
    fun bindAccount(bindType: String, account: String, password: String,
                    callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = UserSession.userData!!.uid
        params[StringDecoder.decode("", "")] = bindType
        params[StringDecoder.decode("", "")] = account
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(password)

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 13)
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }

    /**
     * A null accessToken is sent as an empty string, so the key is always present in the map.
     */
    fun thirdPartyLogin(platform: String, openId: String, accessToken: String?,
                         email: String, extra: String,
                         callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = platform
        params[StringDecoder.decode("", "")] = openId
        params[StringDecoder.decode("", "")] = accessToken ?: ""
        params[StringDecoder.decode("", "")] = email
        params[StringDecoder.decode("", "")] = extra

        // Two platforms take additional parameters
        if (StringDecoder.decode("", "") == platform) {
            // For either of the two matched platforms, extra is written under a second key and an
            // empty string under a third. HashMap.put replaces any earlier value with the same
            // key, so a key shared with the entries above would take the later value.
            params[StringDecoder.decode("", "")] = extra
            params[StringDecoder.decode("", "")] = ""
        } else if (StringDecoder.decode("", "") == platform) {
            params[StringDecoder.decode("", "")] = extra
            params[StringDecoder.decode("", "")] = ""
        }

        // The flag entry is added after all the others, so it wins over any earlier entry with the
        // same key.
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 13)
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }

    /**
     * Changes the password of the user currently held in UserSession and does not touch the
     * session on success.
     */
    fun changePassword(oldPassword: String, newPassword: String,
                       callback: ResultCallback<JSONObject>?) {
        val session = UserSession
        if (session.userData == null) {
            // Here the failure, with code -1, is delivered synchronously before the method
            // returns, and no request is made.
            callback?.onFailed(ApiException2(-1, StringDecoder.decode("", "")))
            return
        }

        val params = HashMap<String, Any>()
        params[StringDecoder.decode("", "")] = session.userData!!.uid
        // Both the old and the new password go through md5 before they are sent.
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(oldPassword)
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(newPassword)

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) { callback?.onSuccess(response) }
            override fun onFailed(error: ApiException2) { callback?.onFailed(error) }
        })
    }

    fun submitFeedback(content: String, contact: String, attachment: String?,
                       callback: ResultCallback<JSONObject>?) {
        val params = HashMap<String, Any>()
        // An attachment that is null or empty leaves its key out of the map altogether.
        if (attachment != null && attachment.isNotEmpty()) {
            params[StringDecoder.decode("", "")] = attachment
        }
        params[StringDecoder.decode("", "")] = content
        // The contact is passed through md5, so the raw value is not sent.
        params[StringDecoder.decode("", "")] = DeviceUtils.md5(contact)
        if (PrefsHelper.getDefaultFlag(SdkManager.getInstance().appContext)) {
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }

        ApiRequest.postAsync(StringDecoder.decode("", ""), params, object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                // The feedback response is passed to UserSession.handleLoginResult with 13, the
                // same as the login calls, before the caller is notified.
                UserSession.handleLoginResult(
                    response.optString(StringDecoder.decode("", "")), 13)
                callback?.onSuccess(response)
            }
            override fun onFailed(error: ApiException2) {
                callback?.onFailed(error)
            }
        })
    }
}
