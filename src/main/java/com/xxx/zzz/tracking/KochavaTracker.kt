/*
 * Wraps the Kochava tracker SDK so the app can send typed, named, custom, purchase and
 * registration events and register identity links. init must run first: it starts the SDK only
 * when a probe class loads and a tracker ID can be read as metadata through DeviceUtils, and then
 * sets the shared started flag. Every other method returns at once while that flag is false, so
 * calls made before init, or after init returned early, are dropped without error.
 */
package com.xxx.zzz.tracking

import android.content.Context
import android.text.TextUtils
import android.util.Log
import util.Strings
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventApi
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel
import com.xxx.zzz.common.DeviceUtils

object KochavaTracker : InstanceHolder {
    /**
     * Set to true only after startWithAppGuid returns; nothing here sets it back to false.
     */
    private var started = false

    fun init(context: Context) {
        try {
            // Probes for a class by its decoded name; if it can't be loaded, init returns with
            // started still false, so the app keeps running without tracking.
            Class.forName(Strings.decode("", ""))
        } catch (e: ClassNotFoundException) {
            return
        }
        val kochavaTrackerId = DeviceUtils.getMetaDataString(context, Strings.decode("", ""))
        // TextUtils.isEmpty is true for both null and an empty string, so either stops init before
        // any SDK call and the !! below can't throw.
        if (TextUtils.isEmpty(kochavaTrackerId)) {
            Log.d(Strings.decode("", ""), Strings.decode("", ""))
            return
        }

        // A metadata flag picks TRACE logging; when it is false, INFO is used.
        if (DeviceUtils.getMetaDataBoolean(context, Strings.decode("", ""))) {
            Tracker.getInstance().setLogLevel(LogLevel.TRACE)
        } else {
            Tracker.getInstance().setLogLevel(LogLevel.INFO)
        }

        // The application context is passed rather than the caller's context, so the SDK keeps no
        // reference to a shorter-lived Activity.
        Tracker.getInstance().startWithAppGuid(context.applicationContext, kochavaTrackerId!!)
        started = true

        Log.d(Strings.decode("", ""), Strings.decode("", ""))
    }

    fun trackTypedEvent(eventType: EventTypeApi, eventName: String?, parameters: Map<String, Any?>?) {
        if (!started) return
        Log.d(Strings.decode("", ""), Strings.decode("", "") + eventType)

        // Only String, Boolean and Double values are copied onto the event; any other type,
        // including Int, Long or null, is skipped without notice. For example, mapOf("level" to 3,
        // "won" to true) sends only "won".
        Event.buildWithEventType(eventType).also { event ->
            eventName?.let { event.setName(eventName) }
            parameters?.forEach {
                when (val value = it.value) {
                    is String -> {
                        event.setCustomStringValue(it.key, value)
                    }
                    is Boolean -> {
                        event.setCustomBoolValue(it.key, value)
                    }
                    is Double -> {
                        event.setCustomNumberValue(it.key, value)
                    }
                }
            }
        }.send()
    }

    /**
     * A null name sends nothing and logs nothing.
     */
    fun sendNamedEvent(eventName: String?) {
        if (!started) return
        eventName?.let {
            Log.d(Strings.decode("", ""), Strings.decode("", "") + eventName)
            Events.getInstance().send(eventName)
        }
    }

    fun sendEventWithString(eventName: String?, value: String) {
        if (!started) return
        eventName?.let {
            Log.d(Strings.decode("", ""), Strings.decode("", "") + eventName)
            Events.getInstance().sendWithString(eventName, value)
        }
    }

    /**
     * Registers profileName and subProfileName as two identity links, each under its own decoded
     * key.
     */
    override fun registerIdentityLinks(profileName: String, subProfileName: String, profileUID: String) {
        if (!started) return
        Log.d(Strings.decode("", ""), Strings.decode("", ""))
        Tracker.getInstance().registerIdentityLink(Strings.decode("", ""), profileName)
        Tracker.getInstance().registerIdentityLink(Strings.decode("", ""), subProfileName)
    }

    override fun trackPurchase(
        transactionId: String,
        customProfileId: String,
        orderPaymentDate: String,
        publicPackageTitle: String,
        packagePrice: Double,
        currencyCode: String,
        purchase: Purchase?
    ) {
        if (!started) return
        Log.d(Strings.decode("", ""), Strings.decode("", ""))
        // When a Play Billing Purchase is given, its original JSON and signature are attached as
        // the receipt; without one, the same price, name and currency are sent with no receipt.
        purchase?.let {
            val event = Event.buildWithEventType(EventType.PURCHASE)
                    .setPrice(packagePrice)
                    .setName(publicPackageTitle)
                    .setCurrency(currencyCode)
                    .setGooglePlayReceipt(it.originalJson, it.signature)
            event.send()
        } ?: run {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(packagePrice)
                .setName(publicPackageTitle)
                .setCurrency(currencyCode)
                .send()
        }
    }

    fun trackCustomEvent(eventName: String?, parameters: Map<String, Any?>?) {
        if (!started) return
        // The log line runs even for a null name, but an event is built and sent only when
        // eventName is non-null; parameter values are filtered the same way as in trackTypedEvent.
        Log.d(Strings.decode("", ""), Strings.decode("", "") + eventName)
        eventName?.let {
            val event: EventApi = Event.buildWithEventName(eventName)
            parameters?.forEach {
                when (val value = it.value) {
                    is String -> {
                        event.setCustomStringValue(it.key, value)
                    }
                    is Boolean -> {
                        event.setCustomBoolValue(it.key, value)
                    }
                    is Double -> {
                        event.setCustomNumberValue(it.key, value)
                    }
                }
            }
            event.send()
        }
    }

    override fun trackRegistration(actionTitle: String, methodType: String, profileUID: String) {
        if (!started) return
        // The event's name comes from a decoded constant, and actionTitle and methodType are
        // attached as custom string values under decoded keys.
        val event = Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
                .setName(Strings.decode("", ""))
                .setCustomStringValue(Strings.decode("", ""), actionTitle)
                .setCustomStringValue(Strings.decode("", ""), methodType)
        event.send()
    }
}
