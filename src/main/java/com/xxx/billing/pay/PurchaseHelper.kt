/*
 * startConnection must run first: it builds the client with this helper as its purchase listener
 * and stores it, and every query, purchase and consume stops with onError while no client is
 * stored. Successes reach the matching PurchaseListener method. Failures go through handleError,
 * which reports onIapResult and then asks for login, starts an update, or reports an error.
 * reconnect runs release, then connects again and re-queries.
 */
package com.xxx.billing.pay

import android.app.Activity
import android.util.Log
import app.util.StringDecoder
import com.gaa.sdk.iap.ConsumeParams
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail
import com.gaa.sdk.iap.ProductDetailsParams
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseClientStateListener
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.gaa.sdk.iap.PurchasesUpdatedListener

/**
 * ONE store 支付: 连接、查询已购/商品、发起购买、消耗; 结果经 PurchaseListener 回到页面
 */
class PurchaseHelper(private val activity: Activity, private val listener: PurchaseListener) :
    PurchasesUpdatedListener {

    interface PurchaseListener {
        fun onNeedLogin()
        fun startQuery()
        fun onIapResult(iapResult: IapResult)
        fun onPurchaseSuccess(purchaseData: PurchaseData)
        fun onPurchaseConsumed(purchaseData: PurchaseData, iapResult: IapResult)
        fun onPurchasesRestored(purchases: List<PurchaseData>)
        fun onBillingReady()
        fun onError(message: String)
    }

    private val TAG = StringDecoder.decode("", "")
    /**
     * Null before startConnection and after release; each method reads it once into a local.
     */
    private var purchaseClient: PurchaseClient? = null

    fun startConnection(onConnected: () -> Unit) {
        // Setting this helper as the listener is what routes purchase updates into
        // onPurchasesUpdated.
        val client = PurchaseClient.newBuilder(activity).setListener(this).build()
        purchaseClient = client
        client.startConnection(object : PurchaseClientStateListener {
            override fun onSetupFinished(iapResult: IapResult) {
                if (iapResult.isSuccess) {
                    onConnected()
                } else {
                    handleError(iapResult)
                }
            }

            // A lost connection is only logged and the client stays stored; a new connection needs
            // reconnect or startConnection.
            override fun onServiceDisconnected() {
                Log.d(TAG, StringDecoder.decode("", ""))
            }
        })
    }

    /**
     * 更新/安装后重新连接, 连上后重新查询
     */
    fun reconnect(onConnected: () -> Unit) {
        release()
        startConnection {
            // startQuery runs before the caller's own onConnected, so after reconnecting the page
            // re-queries before anything else.
            listener.startQuery()
            onConnected()
        }
    }

    fun queryPurchases(productType: String) {
        // onError returns Unit, so this elvis return both reports the missing client and ends the
        // method.
        val client = purchaseClient ?: return listener.onError(StringDecoder.decode("", ""))
        client.queryPurchasesAsync(productType) { iapResult, purchases ->
            if (iapResult.isSuccess) {
                // A null purchase list comes through as empty, so onPurchasesRestored always gets
                // a list.
                listener.onPurchasesRestored(purchases ?: emptyList())
            } else {
                handleError(iapResult)
            }
        }
    }

    fun queryProductDetails(
        productIds: MutableList<String?>,
        productType: String,
        callback: (IapResult, List<ProductDetail>?) -> Unit
    ) {
        val client = purchaseClient ?: return listener.onError(StringDecoder.decode("", ""))
        // Null ids are dropped first, so ["a", null, "b"] is sent as ["a", "b"].
        val params = ProductDetailsParams.newBuilder()
            .setProductIdList(productIds.filterNotNull())
            .setProductType(productType)
            .build()
        // Unlike the other calls, failures here are not sent to handleError; the callback gets
        // every result and must check it.
        client.queryProductDetailsAsync(params) { iapResult, productDetails ->
            callback(iapResult, productDetails)
        }
    }

    fun launchPurchaseFlow(params: PurchaseFlowParams) {
        val client = purchaseClient ?: return listener.onError(StringDecoder.decode("", ""))
        val iapResult = client.launchPurchaseFlow(activity, params)
        // Only a failure to start the flow is handled here.
        if (!iapResult.isSuccess) {
            handleError(iapResult)
        }
    }

    fun consumePurchase(purchaseData: PurchaseData) {
        val client = purchaseClient ?: return listener.onError(StringDecoder.decode("", ""))
        val params = ConsumeParams.newBuilder().setPurchaseData(purchaseData).build()
        client.consumeAsync(params, ConsumeResultHandler(purchaseData, this))
    }

    /**
     * 消耗结果 (ConsumeResultHandler)
     */
    fun onConsumed(iapResult: IapResult, purchaseData: PurchaseData) {
        if (iapResult.isSuccess) {
            listener.onPurchaseConsumed(purchaseData, iapResult)
        } else {
            handleError(iapResult)
        }
    }

    override fun onPurchasesUpdated(iapResult: IapResult, purchases: List<PurchaseData>?) {
        if (iapResult.isSuccess && purchases != null) {
            // Each purchase in the list gets its own onPurchaseSuccess call, in list order.
            for (purchaseData in purchases) {
                listener.onPurchaseSuccess(purchaseData)
            }
        } else {
            handleError(iapResult)
        }
    }

    /**
     * 需要登录 → 页面去登录; 需要更新 → 更新/安装 ONE store 服务后 onBillingReady; 其余报错
     */
    fun handleError(iapResult: IapResult) {
        Log.d(TAG, StringDecoder.decode("", "") + iapResult.responseCode + " " + iapResult.message)
        // onIapResult is called for every error, before the specific callback below.
        listener.onIapResult(iapResult)
        when (iapResult.responseCode) {
            PurchaseClient.ResponseCode.RESULT_NEED_LOGIN -> listener.onNeedLogin()
            PurchaseClient.ResponseCode.RESULT_NEED_UPDATE -> {
                // Without a client the update flow can't start, so this falls back to onError,
                // using "" for a null message.
                val client = purchaseClient ?: return listener.onError(iapResult.message ?: "")
                client.launchUpdateOrInstallFlow(activity, IapResultHandler(this) { listener.onBillingReady() })
            }
            else -> listener.onError(iapResult.message ?: "")
        }
    }

    /**
     * A second call finds no client and does nothing; afterwards every call reports onError until
     * a new connection starts.
     */
    fun release() {
        purchaseClient?.endConnection()
        purchaseClient = null
    }
}
