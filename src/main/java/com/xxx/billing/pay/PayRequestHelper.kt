package com.xxx.billing.pay

import android.util.Log
import app.util.StringDecoder
import com.android.billingclient.api.Purchase
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.AnalyticsEvents
import com.xxx.zzz.bean.BGOrderInfo
import com.xxx.zzz.bean.BGRoleInfo
import com.xxx.zzz.common.DeviceInfo
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import com.xxx.zzz.tracking.AppsFlyerTracker
import com.xxx.zzz.utils.log.BGLog
import org.json.JSONObject
import java.util.HashMap

object PayRequestHelper {

    /**
     * Copies one field of the purchase JSON under another key;
     * returns the input unchanged if that fails.
     */
    private fun normalizeOriginalJson(originalJson: String): String {
        return try {
            val json = JSONObject(originalJson)
            // getString throws when the source key is absent or null, so such JSON comes back
            // unchanged, as unparsable input does.
            json.put(StringDecoder.decode("", ""), json.getString(StringDecoder.decode("", "")))
            json.toString()
        } catch (e: Exception) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
            originalJson
        }
    }

    /**
     * Sends the purchase data to the server, with AppsFlyer fields when enabled.
     */
    fun reportPurchase(
        purchase: Purchase,
        orderId: String,
        callback: ResultCallback<JSONObject>
    ) {
        val params = HashMap<String, Any>()
        params.put(StringDecoder.decode("", ""), orderId)
        params.put(StringDecoder.decode("", ""), normalizeOriginalJson(purchase.originalJson))
        // Falls back to an empty string when the purchase has no account identifiers or no profile
        // id, so this key is always sent.
        val obfuscatedProfileId = purchase.accountIdentifiers?.obfuscatedProfileId ?: ""
        params.put(
            StringDecoder.decode("", ""),
            obfuscatedProfileId
        )
        // Every field in this block is sent only when the flag is on, and the second one is always
        // an empty string.
        if (SdkManager.getInstance().sdkConfig.serverToAppsFlyer()) {
            val deviceInfo = DeviceInfo.getInstance(SdkManager.getInstance().appContext)
            params.put(StringDecoder.decode("", ""), deviceInfo.userId)
            params.put(StringDecoder.decode("", ""), "")
            val appsFlyerId = 
                AppsFlyerTracker.getInstance().getAppsFlyerUid(SdkManager.getInstance().appContext)
            params.put(StringDecoder.decode("", ""), appsFlyerId)
            val packageName = SdkManager.getInstance().appContext.packageName
            params.put(StringDecoder.decode("", ""), packageName)
            val sdkVersion = DeviceInfo.getInstance(SdkManager.getInstance().appContext).sdkVersion
            params.put(StringDecoder.decode("", ""), sdkVersion)
        }
        ApiRequest.postAsync(
            StringDecoder.decode("", ""),
            params,
            LoggingCallback(callback)
        )
    }

    /**
     * Sends the order and role data to the server.
     */
    fun reportOrder(
        orderInfo: BGOrderInfo,
        roleInfo: BGRoleInfo,
        callback: ResultCallback<JSONObject>
    ) {
        // Nullable order and role fields are replaced by empty strings so each of those keys is
        // present, while payType, productOrderId and the goods id are put without a fallback.
        val params = HashMap<String, Any>()
        params.put(
            StringDecoder.decode("", ""),
            UserSession.userData?.uid ?: ""
        )
        params.put(StringDecoder.decode("", ""), orderInfo.payType)
        params.put(
            StringDecoder.decode("", ""),
            orderInfo.orderSubject ?: ""
        )
        params.put(StringDecoder.decode("", ""), orderInfo.productOrderId)
        params.put(
            StringDecoder.decode("", ""),
            orderInfo.extrasParams ?: ""
        )
        params.put(
            StringDecoder.decode("", ""),
            roleInfo.serverName ?: ""
        )
        params.put(
            StringDecoder.decode("", ""),
            roleInfo.roleId ?: ""
        )
        params.put(
            StringDecoder.decode("", ""),
            roleInfo.serverId ?: ""
        )
        params.put(
            StringDecoder.decode("", ""),
            roleInfo.roleName ?: ""
        )
        params.put(
            StringDecoder.decode("", ""),
            roleInfo.roleLevel ?: ""
        )
        params.put(
            StringDecoder.decode("", ""),
            orderInfo.getGoodsId()
        )
        params.put(
            StringDecoder.decode("", ""),
            orderInfo.callbackURL ?: ""
        )
        ApiRequest.postAsync(
            StringDecoder.decode("", ""),
            params,
            ConfigSavingCallback(callback)
        )
    }

    /**
     * Logs the result before passing it on.
     */
    private class LoggingCallback(private val callback: ResultCallback<JSONObject>) :
        ResultCallback<JSONObject> {
        /**
         * Logs before forwarding, so the log entry comes before whatever the caller does with the
         * result.
         */
        override fun onSuccess(result: JSONObject) {
            BGLog.d(StringDecoder.decode("", ""), result.toString())
            callback.onSuccess(result)
        }

        override fun onFailed(e: ApiException2) {
            BGLog.w(StringDecoder.decode("", ""), e.detail)
            callback.onFailed(e)
        }
    }

    /**
     * Stores a value read from the response before passing it on.
     */
    private class ConfigSavingCallback(private val callback: ResultCallback<JSONObject>) :
        ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            // optString yields an empty string when the nested object lacks the key, and that
            // empty string then overwrites pendingPayload, so only a missing nested object leaves
            // it untouched.
            result.optJSONObject(StringDecoder.decode("", ""))?.optString(StringDecoder.decode("", ""))?.let { gps ->
                AnalyticsEvents.pendingPayload = gps
            }
            callback.onSuccess(result)
        }

        override fun onFailed(e: ApiException2) {
            // Failures pass straight through, with no logging and nothing stored.
            callback.onFailed(e)
        }
    }
}
