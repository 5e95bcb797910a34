/*
 * Wraps one shared Google Play BillingClient for launching purchases, querying product details and
 * owned purchases, and acknowledging or consuming them. Each query or post-purchase call first
 * goes through connectToPlayBilling with one of the private nested callbacks. When the connection
 * succeeds, that callback's onSuccess sends the real billing request on the shared billingClient
 * and forwards the outcome to the caller's ResultCallback. Results of a launched purchase arrive
 * separately through onPurchasesUpdated and go to the listener stored by the latest startPurchase.
 * Only querySkuDetails fills skuDetailsCache, and startPurchase reads product details only from
 * there, so a product is expected to be queried singly before it is bought.
 */
package com.xxx.billing.pay

import android.app.Activity
import android.content.Context
import android.util.Log
import app.util.StringDecoder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.xxx.zzz.SdkManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Being a Kotlin object, it holds one process-wide client, listener and cache, and it is set as
 * the purchases-updated listener of every client it builds.
 */
object PurchaseManager : PurchasesUpdatedListener {

    /**
     * Serves as the caller-facing async result type and also as the internal connection callback,
     * where T is Boolean and onSuccess means setup finished.
     */
    interface ResultCallback<T> {
        fun onSuccess(result: T)
        fun onError(error: String)
    }

    interface PurchaseListener {
        fun onPurchaseSuccess(purchase: Purchase, profileInfo: String)
        fun onPurchaseError(error: String)
        fun onPurchaseUserCancelled()
    }

    /**
     * Replaced whenever connectToPlayBilling finds it missing or not ready; the nested callbacks
     * read it only after a connection has been reported.
     */
    private var billingClient: BillingClient? = null
    /**
     * Holds one listener at a time: each startPurchase overwrites it, and while it is null
     * onPurchasesUpdated drops every result.
     */
    private var purchaseListener: PurchaseListener? = null
    /**
     * Keyed by sku string and written only by SingleSkuDetailsCallback; no code here removes
     * entries.
     */
    private val skuDetailsCache = ConcurrentHashMap<String, SkuDetails>()

    /**
     * A ready client answers the callback synchronously with no new connection; otherwise a fresh
     * client replaces the old reference, and BillingSetupListener reports the setup result later.
     */
    private fun connectToPlayBilling(context: Context, callback: ResultCallback<Boolean>?) {
        if (billingClient?.isReady == true) {
            callback?.onSuccess(true)
            return
        }

        // Using the application context keeps the long-lived client from holding on to an
        // Activity.
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        billingClient?.startConnection(BillingSetupListener(callback))
    }

    private fun clearPurchaseRecord(purchase: Purchase) {
        try {
            val settings = SdkManager.getInstance().getAppContext()
                ?.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE)
            settings?.edit()?.remove(purchase.accountIdentifiers!!.obfuscatedProfileId)?.apply()
        } catch (e: Exception) {
            Log.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.message)
        }
    }

    /**
     * Stores the listener before launching so that onPurchasesUpdated can route the result; the
     * launch result only says whether the flow opened, and the error message joins its response
     * code with its debug message.
     */
    fun startPurchase(activity: Activity, skuId: String, accountId: String,
                      profileId: String, listener: PurchaseListener) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + skuId)
        purchaseListener = listener

        val skuDetails = skuDetailsCache[skuId]
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails!!)
            .setObfuscatedAccountId(accountId)
            .setObfuscatedProfileId(profileId)
            .build()

        val result = billingClient!!.launchBillingFlow(activity, flowParams)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseError(StringDecoder.decode("", "") + result.responseCode + 
                StringDecoder.decode("", "") + result.debugMessage)
        }
    }

    /**
     * A null purchase, or a code not listed below, does nothing.
     */
    fun handlePurchaseFailure(context: Context, purchase: Purchase?, responseCode: Int) {
        if (purchase == null) return

        when (responseCode) {
            // For these codes the consume has no callback, so the local record is cleared right
            // away without waiting for consumption to finish.
            50009,
            50010,
            50013,
            50014,
            50015,
            50023,
            50024 -> {
                // 消耗商品
                consume(context, purchase, null)
                // 清除本地记录
                clearPurchaseRecord(purchase)
            }
            // Counts failures in a preferences file named after the order id. Traced: the first
            // three calls store 1, 2 and 3; the fourth reads 3, which is greater than 2, so it
            // consumes, empties that file and clears the record. With no app context the count
            // stays 0 and nothing is saved.
            50025 -> {
                // 记录失败次数
                val sharedPref = SdkManager.getInstance().getAppContext()
                    ?.getSharedPreferences(purchase.orderId, Context.MODE_PRIVATE)
                var failCount = sharedPref?.getInt(StringDecoder.decode("", ""), 0) ?: 0

                if (failCount > 2) {
                    consume(context, purchase, null)
                    sharedPref?.edit()?.clear()?.apply()
                    clearPurchaseRecord(purchase)
                } else {
                    sharedPref?.edit()?.putInt(StringDecoder.decode("", ""), ++failCount)?.apply()
                }
            }
        }
    }

    /**
     * An already-acknowledged purchase succeeds at once without connecting; otherwise
     * AcknowledgeListener sends the request once connected.
     */
    fun acknowledge(context: Context, purchase: Purchase, callback: ResultCallback<Boolean>?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        
        if (purchase.isAcknowledged) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            callback?.onSuccess(true)
            return
        }
        
        connectToPlayBilling(context, AcknowledgeListener(purchase, callback))
    }

    /**
     * Even a cached product is answered only after the connection succeeds, because the cache
     * check runs inside the connection callback.
     */
    fun querySkuDetails(context: Context, skuId: String, isSub: Boolean, 
                       callback: ResultCallback<SkuDetails?>?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + skuId)
        connectToPlayBilling(context, SingleSkuDetailsCallback(skuId, callback, isSub))
    }

    /**
     * Results of this list query are not added to skuDetailsCache, so they do not make a product
     * usable by startPurchase.
     */
    fun querySkuDetailsList(context: Context, skuIds: List<String>, 
                           callback: ResultCallback<List<SkuDetails>>?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + skuIds)
        connectToPlayBilling(context, SkuDetailsQueryCallback(skuIds, callback))
    }

    fun queryPurchases(context: Context, isSub: Boolean, 
                      callback: ResultCallback<List<Purchase>>?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        connectToPlayBilling(context, QueryPurchasesCallback(isSub, callback))
    }

    /**
     * Consuming goes through the same connect-first path; ConsumeCallback issues consumeAsync with
     * the purchase token.
     */
    fun consume(context: Context, purchase: Purchase, callback: ResultCallback<Boolean>?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        connectToPlayBilling(context, ConsumeCallback(purchase, callback))
    }

    /**
     * Decides by a substring test on the raw purchase JSON, without parsing it.
     */
    fun isSubscription(purchase: Purchase): Boolean {
        return purchase.originalJson.contains(StringDecoder.decode("", ""))
    }

    /**
     * With OK and a list, there is one listener call per purchase: PURCHASED leads to success with
     * the profile id or an empty string, and any other state leads to an error. An OK with an
     * empty list calls nothing, while an OK with a null list falls through to the generic error
     * carrying the code.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result.responseCode)
        
        if (purchaseListener == null) return

        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    purchaseListener?.onPurchaseSuccess(
                        purchase, 
                        purchase.accountIdentifiers!!.obfuscatedProfileId ?: ""
                    )
                } else {
                    purchaseListener?.onPurchaseError(StringDecoder.decode("", ""))
                }
            }
        } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseListener?.onPurchaseUserCancelled()
        } else {
            purchaseListener?.onPurchaseError(
                StringDecoder.decode("", "") + result.responseCode
            )
        }
    }

    /**
     * Maps setup to success only when isBillingOk accepts the result. A later disconnect is sent
     * to the same callback as an error, and no reconnect is attempted here.
     */
    private class BillingSetupListener(
        private val callback: ResultCallback<Boolean>?
    ) : BillingClientStateListener {
        
        override fun onBillingSetupFinished(result: BillingResult) {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result.responseCode)
            if (isBillingOk(result)) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(StringDecoder.decode("", "") + result.responseCode)
            }
        }

        override fun onBillingServiceDisconnected() {
            callback?.onError(StringDecoder.decode("", ""))
        }
    }

    /**
     * Each of the following callbacks passes connection errors straight through to the caller, and
     * acts only from onSuccess.
     */
    private class ConsumeCallback(
        private val purchase: Purchase,
        private val callback: ResultCallback<Boolean>?
    ) : ResultCallback<Boolean> {
        
        override fun onSuccess(result: Boolean) {
            consumePurchase(result)
        }

        override fun onError(error: String) {
            callback?.onError(error)
        }

        private fun consumePurchase(value: Boolean) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            
            // OK reports success; any other code is logged and returned as an error carrying the
            // response code.
            billingClient!!.consumeAsync(consumeParams) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    callback?.onSuccess(true)
                } else {
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    callback?.onError(StringDecoder.decode("", "") + billingResult.responseCode)
                }
            }
        }
    }

    /**
     * Acknowledgement is reported back only through handleAcknowledgeResult, with the response
     * code in the error message.
     */
    private class AcknowledgeListener(
        private val purchase: Purchase,
        private val callback: ResultCallback<Boolean>?
    ) : ResultCallback<Boolean> {
        
        override fun onSuccess(result: Boolean) {
            acknowledgePurchase(result)
        }

        override fun onError(error: String) {
            callback?.onError(error)
        }

        private fun acknowledgePurchase(value: Boolean) {
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            
            billingClient?.acknowledgePurchase(acknowledgeParams) { result ->
                handleAcknowledgeResult(result)
            }
        }

        private fun handleAcknowledgeResult(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                callback?.onSuccess(true)
            } else {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                callback?.onError(StringDecoder.decode("", "") + result.responseCode)
            }
        }
    }

    /**
     * isSub picks the product type sent with the query.
     */
    private class SingleSkuDetailsCallback(
        private val skuId: String,
        private val callback: ResultCallback<SkuDetails?>?,
        private val isSub: Boolean
    ) : ResultCallback<Boolean> {
        
        override fun onSuccess(result: Boolean) {
            querySingleSkuDetails(result)
        }

        override fun onError(error: String) {
            callback?.onError(error)
        }

        private fun querySingleSkuDetails(value: Boolean) {
            // 检查缓存
            if (skuDetailsCache[skuId] != null && skuId == skuDetailsCache[skuId]?.sku) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                callback?.onSuccess(skuDetailsCache[skuId])
                return
            }

            val params = SkuDetailsParams.newBuilder()
                .setType(if (isSub) StringDecoder.decode("", "") else StringDecoder.decode("", ""))
                .setSkusList(listOf(skuId))
                .build()

            billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    
                    // Every returned entry is cached under its own sku, and the answer is the
                    // entry for the requested id.
                    for (skuDetails in skuDetailsList) {
                        skuDetailsCache[skuDetails.sku] = skuDetails
                    }
                    
                    callback?.onSuccess(skuDetailsCache[skuId])
                } else {
                    val errorMsg = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && 
                        skuDetailsList == null || skuDetailsList?.isEmpty() == true) {
                        StringDecoder.decode("", "") + skuId + StringDecoder.decode("", "")
                    } else {
                        StringDecoder.decode("", "") + billingResult.responseCode
                    }
                    callback?.onError(errorMsg)
                }
            }
        }
    }

    /**
     * The product type is fixed here, and a failed or empty response yields the same error without
     * a response code.
     */
    private class SkuDetailsQueryCallback(
        private val skuIds: List<String>,
        private val callback: ResultCallback<List<SkuDetails>>?
    ) : ResultCallback<Boolean> {
        
        override fun onSuccess(result: Boolean) {
            querySkuDetailsList(result)
        }

        override fun onError(error: String) {
            callback?.onError(error)
        }

        private fun querySkuDetailsList(value: Boolean) {
            val params = SkuDetailsParams.newBuilder()
                .setType(StringDecoder.decode("", ""))
                .setSkusList(skuIds)
                .build()

            billingClient!!.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                    callback?.onSuccess(skuDetailsList)
                } else {
                    callback?.onError(StringDecoder.decode("", ""))
                }
            }
        }
    }

    /**
     * Only connection failures reach onError: the query's BillingResult is not read, and whatever
     * list it returns goes to onSuccess.
     */
    private class QueryPurchasesCallback(
        private val isSub: Boolean,
        private val callback: ResultCallback<List<Purchase>>?
    ) : ResultCallback<Boolean> {
        
        override fun onSuccess(result: Boolean) {
            queryPurchases(result)
        }

        override fun onError(error: String) {
            callback?.onError(error)
        }

        private fun queryPurchases(value: Boolean) {
            val skuType = if (isSub) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            billingClient!!.queryPurchasesAsync(skuType) { _, purchases ->
                callback?.onSuccess(purchases)
            }
        }
    }
}
