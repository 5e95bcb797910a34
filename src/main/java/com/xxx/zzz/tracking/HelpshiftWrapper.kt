/*
 * Routes calls to the Helpshift SDK through an initialized flag that becomes true only after a
 * successful install, and until then every public method except init returns without doing
 * anything. init reads the API key, domain and optional settings from manifest metadata and turns
 * named icon, color and style resources into resource ids. It then checks by reflection that a
 * required class loads and installs the SDK. Most other methods pass their arguments straight to
 * the matching Helpshift call.
 */
package com.xxx.zzz.tracking

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Log
import app.util.StringDecoder
import com.helpshift.Helpshift
import com.helpshift.HelpshiftEventsListener
import com.helpshift.UnsupportedOSVersionException
import com.xxx.zzz.common.DeviceUtils
import com.xxx.zzz.common.ResourceHelper
import java.util.HashMap

object HelpshiftWrapper {
    /**
     * Set only in init, after Helpshift.install returns without throwing, and never set back to
     * false.
     */
    private var initialized = false

    fun setLanguage(language: String) {
        if (!initialized) {
            return
        }
        Helpshift.setLanguage(language)
    }

    fun clearBreadCrumbs() {
        if (!initialized) {
            return
        }
        Helpshift.clearBreadCrumbs()
    }

    fun showFaqSection(activity: Activity, section: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQSection(activity, section, config)
    }

    fun showConversation(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showConversation(activity, config)
    }

    fun init(context: Application) {
        val apiKey = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""))
        val domain = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""))
        // Both the API key and the domain are required, and if either is missing or empty, init
        // stops before building any config and the wrapper stays disabled.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(domain)) {
            return
        }
        // All config keys and metadata names come from StringDecoder, and the integer lookup
        // passes -1 as its default.
        val config = HashMap<String, Any?>()
        config[StringDecoder.decode("", "")] =
            DeviceUtils.getMetaDataBoolean(context, StringDecoder.decode("", ""))
        config[StringDecoder.decode("", "")] = DeviceUtils.getMetaDataInt(
            context, StringDecoder.decode("", ""), -1
        )
        config[StringDecoder.decode("", "")] =
            DeviceUtils.getMetaDataBoolean(context, StringDecoder.decode("", ""))
        val iconResName = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""))
        // Each resource entry is added only when its metadata name is present, and ResourceHelper
        // turns that name into a resource id.
        if (!TextUtils.isEmpty(iconResName)) {
            config[StringDecoder.decode("", "")] =
                ResourceHelper.getResourceId(context, StringDecoder.decode("", ""), iconResName)
        }
        val colorResName = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""))
        if (!TextUtils.isEmpty(colorResName)) {
            config[StringDecoder.decode("", "")] =
                ResourceHelper.getResourceId(context, StringDecoder.decode("", ""), colorResName)
        }
        val styleResName = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""))
        if (!TextUtils.isEmpty(styleResName)) {
            config[StringDecoder.decode("", "")] =
                ResourceHelper.getResourceId(context, StringDecoder.decode("", ""), styleResName)
        }
        // Unlike the resource entries, the language is stored as the raw string, and only when it
        // is non-empty.
        val language = DeviceUtils.getMetaDataString(context, StringDecoder.decode("", ""))
        if (!TextUtils.isEmpty(language)) {
            config[StringDecoder.decode("", "")] = language
        }
        try {
            // If the decoded class name cannot be loaded, init logs the exception message and
            // returns before install, so initialized stays false.
            Class.forName(StringDecoder.decode("", ""))
        } catch (exception: Exception) {
            val errorMessage =
                StringDecoder.decode("", "") + exception.message
            Log.e(StringDecoder.decode("", ""), errorMessage)
            return
        }
        try {
            // If install rejects the device OS with UnsupportedOSVersionException, the error is
            // logged and the flag stays false, while any other exception goes on to the caller.
            Helpshift.install(context, apiKey, domain, config)
            initialized = true
        } catch (e: UnsupportedOSVersionException) {
            val errorMessage =
                StringDecoder.decode("", "") + e.message
            Log.e(StringDecoder.decode("", ""), errorMessage)
        }
    }


    fun setEventsListener(listener: HelpshiftEventsListener) {
        if (!initialized) {
            return
        }
        Helpshift.setHelpshiftEventsListener(listener)
    }

    fun leaveBreadCrumb(breadCrumb: String) {
        if (!initialized) {
            return
        }
        Helpshift.leaveBreadCrumb(breadCrumb)
    }

    fun login(identifier: String, name: String) {
        if (!initialized) {
            return
        }
        // The user map holds exactly two entries, identifier and name, under keys that come from
        // StringDecoder.
        val user: MutableMap<String, String> = HashMap()
        user[StringDecoder.decode("", "")] = identifier
        user[StringDecoder.decode("", "")] = name
        Helpshift.login(user)
    }

    fun handlePush(extras: Map<String, String>) {
        if (!initialized) {
            return
        }
        Helpshift.handlePush(extras)
    }

    fun requestUnreadMessageCount(skipApiCall: Boolean) {
        if (!initialized) {
            return
        }
        Helpshift.requestUnreadMessageCount(skipApiCall)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }

    fun showSingleFaq(activity: Activity, publishId: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showSingleFAQ(activity, publishId, config)
    }

    fun showFaqs(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQs(activity, config)
    }

    fun registerPushToken(token: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(token)
    }
}
