/*
 * Routes calls to the AIHelp support SDK through one initialized flag. Until the SDK reports
 * success, every public member except init does nothing, or returns an empty string or false. init
 * checks by reflection that a class loads, then starts the SDK and registers the callback that
 * sets the flag. Caller callbacks for session opening and unread counts are wrapped in adapters
 * that forward only to a non-null callback.
 */
package com.xxx.zzz.tracking

import android.content.Context
import android.util.Log
import app.util.StringDecoder
import net.aihelp.config.ApiConfig
import net.aihelp.config.UserConfig
import net.aihelp.config.enums.PushPlatform
import net.aihelp.init.AIHelpSupport
import net.aihelp.ui.listener.OnAIHelpInitializedCallback
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback
import net.aihelp.ui.listener.OnMessageCountArrivedCallback
import org.json.JSONObject

object AIHelpWrapper {
    /**
     * Written only by setEnabled from the status the SDK reports, so a later false report turns
     * every guarded call back into a no-op.
     */
    private var initialized = false

    private fun notifyMessageCount(callback: OnMessageCountArrivedCallback?, unreadCount: Int) {
        callback?.onMessageCountArrived(unreadCount)
    }

    /**
     * Registered in init, this callback passes each init result and its description to setEnabled.
     */
    private var AiHelpInitCallback: OnAIHelpInitializedCallback =
        OnAIHelpInitializedCallback { status, description ->
            setEnabled(status, description)
        }

    private fun setEnabled(status: Boolean, description: String?) {
        initialized = status
        Log.d(StringDecoder.decode("", ""), "$status $description")
    }

    private fun notifySessionOpened(callback: OnAIHelpSessionOpenCallback?) {
        callback?.onAIHelpSessionOpened()
    }

    val sdkVersion: String
        get() {
            if (!initialized) {
                return ""
            }
            return AIHelpSupport.getSDKVersion()
        }

    fun showHelp(param: String) {
        if (!initialized) return
        AIHelpSupport.show(param)
    }

    fun resetUserInfo() {
        if (!initialized) {
            return
        }
        AIHelpSupport.resetUserInfo()
    }

    fun close() {
        if (!initialized) {
            return
        }
        AIHelpSupport.close()
    }

    fun init(context: Context, appId: String, appKey: String, domainName: String) {
        try {
            // If the class named by the decoded string cannot be loaded, init logs a message and
            // returns without calling AIHelpSupport, so initialized stays false.
            Class.forName(StringDecoder.decode("", ""))
        } catch (e: Exception) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            return
        }

        AIHelpSupport.init(context, appId, appKey, domainName)
        // The flag stays false until this callback fires with a true status, so wrapper calls made
        // in the meantime are ignored.
        AIHelpSupport.setOnAIHelpInitializedCallback(AiHelpInitCallback)
    }

    fun setPushToken(token: String) {
        if (!initialized) {
            return
        }
        // The token is always registered with the Firebase push platform.
        AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE)
    }

    fun showHelpWithConfig(handle: String, sessionData: String) {
        if (!initialized) {
            return
        }
        // handle becomes the entrance id and sessionData becomes the welcome message.
        val apiConfig: ApiConfig =
            ApiConfig.Builder()
                .setEntranceId(handle)
                .setWelcomeMessage(sessionData)
                .build()
        AIHelpSupport.show(apiConfig)
    }

    fun updateUserInfo(
        userId: String,
        userName: String,
        serverId: String,
        userType: String,
        customData: JSONObject
    ) {
        if (!initialized) return

        // userType is passed as the user tags, and customData is serialized to its JSON string.
        val userConfig = UserConfig.Builder().setUserId(userId)
            .setUserName(userName)
            .setUserTags(userType)
            .setServerId(serverId)
            .setCustomData(customData.toString()).build()
        AIHelpSupport.updateUserInfo(userConfig)
    }

    fun setSessionOpenCallback(callback: OnAIHelpSessionOpenCallback?) {
        if (!initialized) {
            return
        }
        AIHelpSupport.setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback { notifySessionOpened(callback) })
    }

    fun fetchUnreadMessageCount(callback: OnMessageCountArrivedCallback?) {
        if (!initialized) {
            return
        }
        AIHelpSupport.fetchUnreadMessageCount(OnMessageCountArrivedCallback { unreadCount ->
            notifyMessageCount(callback, unreadCount)
        })
    }

    fun updateLanguage(language: String) {
        if (!initialized) {
            return
        }
        AIHelpSupport.updateSDKLanguage(language)
    }

    val isShowing: Boolean
        get() {
            if (!initialized) return false
            return AIHelpSupport.isAIHelpShowing()
        }

    fun enableLogging() {
        if (!initialized) {
            return
        }
        AIHelpSupport.enableLogging(true)
    }

    fun setUploadLogPath(logPath: String) {
        if (!initialized) {
            return
        }
        AIHelpSupport.setUploadLogPath(logPath)
    }
}
