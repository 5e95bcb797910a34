/*
 * Wraps the Play Billing client to connect, look up product details, start purchase flows, and
 * settle owned purchases by acknowledging subscriptions or consuming other items. startConnection
 * must run first: it builds the client and sets isConnected, which the query, feature-check,
 * consume and acknowledge methods check before using the client, answering with a failure callback
 * otherwise. querySingleProduct fills a process-wide product details cache that launchPurchase
 * reads, so a product must be queried before its flow can start. Flow results reach the listener
 * stored by launchPurchase through onPurchasesUpdated. processOwnedPurchases re-reads owned
 * purchases, reports each to the server through PayRequestHelper, then settles it and notifies the
 * SDK callbacks, or passes server error codes to handleBillingError.
 */
package com.xxx.billing.pay

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.AnalyticsEvents
import com.xxx.zzz.common.PrefsHelper
import com.xxx.zzz.config.AnalyticsHub
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.network.ApiException2
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.ResultCallback
import org.json.JSONObject
import app.util.StringDecoder
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * startConnection registers this object as the client's purchases listener, so one instance
 * receives the results of every purchase flow it launches.
 */
class BillingConnector : PurchasesUpdatedListener {
    private val TAG = StringDecoder.decode("", "")
    /**
     * Null before startConnection and after disconnect; most calls go through ?. and then skip the
     * client call entirely.
     */
    private var billingClient: BillingClient? = null
    /**
     * True only between a successful setup and a service disconnect; the query, consume and
     * acknowledge paths test it before calling the client.
     */
    private var isConnected: Boolean = false
    /**
     * Set once the service reports a disconnect and never reset in this class, so any later setup
     * result no longer reaches the ConnectionCallback.
     */
    private var isDisconnected: Boolean = false

    /**
     * Receives the outcome of a launched flow: onPurchase for each purchased item, onCancel when
     * the user backs out, onError for every other result.
     */
    interface PurchaseListener {
        fun onPurchase(purchase: Purchase)
        fun onCancel()
        fun onError(msg: String)
    }

    /**
     * Replaced on every launchPurchase call, even with null; while it is null, onPurchasesUpdated
     * ignores all results.
     */
    private var purchaseListener: PurchaseListener? = null

    interface ConnectionCallback {
        fun onReady()
        fun onSetupFailed(msg: String)
    }

    /**
     * A new client is built on every call, using the application context so the caller's Activity
     * is not kept; the callback fires later, once setup finishes.
     */
    fun startConnection(context: Context, callback: ConnectionCallback) {
        // 创建 BillingClient
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // 创建连接监听
        val billingListener: BillingClientStateListener = object : BillingClientStateListener {
            // Success marks the connector usable before telling the caller, so query calls made
            // from onReady already pass the isConnected check.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (isBillingOk(billingResult)) {
                    isConnected = true
                    if (!isDisconnected) {
                        callback.onReady()
                    }
                } else {
                    // On failure the response code is logged and the client's debug message is
                    // handed to the caller.
                    Log.d(TAG, StringDecoder.decode("", "") + billingResult.getResponseCode())
                    isConnected = false
                    if (!isDisconnected) {
                        callback.onSetupFailed(billingResult.getDebugMessage())
                    }
                }
            }

            // Only the flags change here; nothing reconnects, so callers must run startConnection
            // again to restore service.
            override fun onBillingServiceDisconnected() {
                Log.i(TAG, StringDecoder.decode("", ""))
                isConnected = false
                isDisconnected = true
            }
        }
        Log.d(TAG, StringDecoder.decode("", ""))
        // 启动连接监听，连接成功或失败会回调 onBillingSetupFinished
        billingClient?.startConnection(billingListener)
    }

    /**
     * Looks up details for several ids at once, all with the same product type; unlike
     * querySingleProduct it does not fill the cache, so these results alone cannot feed
     * launchPurchase.
     */
    fun queryProductDetailsList(
        context: Context,
        skuList: List<String>,
        callback: (success: Boolean, productList: List<ProductDetails>, msg: String) -> Unit
    ) {
        Log.d(TAG, StringDecoder.decode("", "") + skuList)
        // When not connected, the callback fails at once with an empty list and no request is
        // sent.
        if (isConnected) {
            // 创建商品查询参数
            val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList<QueryProductDetailsParams.Product>()
            for (sku: String in skuList) {
                // 创建商品，设置商品 id 和类型
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(StringDecoder.decode("", ""))
                        .build()
                )
            }
            // 使用商品数组创建 QueryProductDetailsParams 对象
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // leverage queryProductDetailsAsync
            billingClient?.queryProductDetailsAsync(params) { message, productDetailsList ->
                if (message.getResponseCode() == BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                    callback(true, productDetailsList, StringDecoder.decode("", ""))
                } else {
                    // An OK response with an empty list also lands here, so the message then ends
                    // in the OK code 0.
                    callback(false, emptyList(), StringDecoder.decode("", "") + message.responseCode)
                }
            }
        } else {
            callback(false, emptyList(), StringDecoder.decode("", ""))
        }
    }

    /**
     * Synchronous check; the callback gets true only for an OK result. If the client is null while
     * connected, the method returns without calling the callback at all.
     */
    fun checkFeatureSupported(context: Context, callback: (result: Boolean) -> Unit) {
        if (isConnected) {
            val billingResult = billingClient?.isFeatureSupported(StringDecoder.decode("", "")) ?: return
            callback(billingResult.responseCode == BillingResponseCode.OK)
        } else {
            callback(false)
        }
    }

    /**
     * The callback arrives as a WeakReference; it is read once before the async call, so whether
     * it runs depends on it still being alive at that moment.
     */
    fun queryPurchases(
        context: Context,
        isSubs: Boolean,
        callback: WeakReference<(success: Boolean, purchaseList: List<Purchase>, msg: String) -> Unit>
    ) {
        Log.d(TAG, StringDecoder.decode("", "") + isSubs)
        if (isConnected) {
            // 设置查询参数，根据传入的 isSubs 参数判断查询订阅商品还是应用内商品
            val param = QueryPurchasesParams.newBuilder()
                .setProductType(if (isSubs) StringDecoder.decode("", "") else StringDecoder.decode("", ""))
                .build()

            // leverage queryPurchases
            val onQueried = callback.get() // held strongly until Play answers
            // The response code is not inspected here: a live callback receives true with whatever
            // list the client returns.
            billingClient?.queryPurchasesAsync(param) { message, purchaseList ->
                onQueried?.let {
                        onQueryPurchases ->
                        onQueryPurchases.invoke(true, purchaseList, StringDecoder.decode("", ""))
                }
            }
        } else {
            // If the referent has already been collected, nothing is reported.
            callback.get()?.apply { invoke(false, emptyList(), StringDecoder.decode("", "")) }
        }
    }

    /**
     * 这个方法不是用来查询当前设备上的单个商品，而是根据指定的商品 ID来查询商品的详细信息
     * @param skuId 需要查询的商品 ID
     * @param isSubs 是否按订阅商品查询
     */
    fun querySingleProduct(
        skuId: String,
        isSubs: Boolean,
        callback: (success: Boolean, productDetails: ProductDetails?, msg: String) -> Unit
    ) {
        Log.d(TAG, StringDecoder.decode("", "") + skuId)
        if (isConnected) {
            // The cache is shared by all instances and keyed by product id; a hit answers without
            // a network request and ignores isSubs.
            val cacheProductDetails = productDetailsCache[skuId]
            //缓存里有值的话，就直接使用缓存
            if (cacheProductDetails != null && skuId == cacheProductDetails.productId) {
                Log.d(TAG, StringDecoder.decode("", ""))
                //直接调用回调，将缓存的商品信息返回
                callback(true, productDetailsCache[skuId]!!, StringDecoder.decode("", ""))
                // Returning here keeps the cached path from also starting a query and firing the
                // callback twice.
                return
            }

            //获取商品参数
            val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList<QueryProductDetailsParams.Product>()
            // Exactly one product is queried, with its type picked by isSubs.
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(
                        if (isSubs) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                    ).build()
            )
            // The response for this single product arrives on the client's callback, not on the
            // calling thread.
            val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            //查询商品
            billingClient?.queryProductDetailsAsync(params) { result, productDetailsList ->
                if (result.responseCode == BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                    //缓存一下商品信息
                    for (details: ProductDetails in productDetailsList) {
                        // Every returned entry is stored under its own id, replacing any older
                        // details, and this is what lets launchPurchase start a flow later.
                        productDetailsCache[details.productId] = details
                    }
                    //提示查询成功，然后返回查询结果productDetails对象
                    callback(true, productDetailsCache[skuId]!!, StringDecoder.decode("", ""))
                } else {
                    //提示错误
                    callback(
                        false,
                        null as ProductDetails?,
                        if (result.responseCode == BillingResponseCode.OK && productDetailsList.isEmpty()
                        ) StringDecoder.decode("", "") + skuId + StringDecoder.decode("", "")
                        else StringDecoder.decode("", "") + result.responseCode
                    )
                }
            }
        } else {
            // Not connected: fails with null details and no request is made.
            callback(false, null as ProductDetails?, StringDecoder.decode("", ""))
        }
    }

    /**
     * The account and profile ids are handed to Play with the flow; handleExistingPurchase later
     * reads the profile id back as the local order number.
     */
    fun launchPurchase(
        activity: Activity,
        productId: String,
        obfuscatedAccountId: String,
        obfuscatedProfileId: String,
        listener: PurchaseListener?
    ) {
        Log.d(TAG, StringDecoder.decode("", "") + productId)
        // The listener is stored before the cache check, so even a launch that fails here replaces
        // the previous listener.
        purchaseListener = listener
        // Only cached details can be used, so querySingleProduct must have succeeded for this id
        // earlier in the process.
        val productDetails: ProductDetails? = productDetailsCache[productId]
        if (productDetails == null) {
            if (listener != null) {
                listener.onError(StringDecoder.decode("", ""))
            }
            return
        }

        val productDetailsParamsList: MutableList<ProductDetailsParams> = ArrayList<ProductDetailsParams>()
        productDetailsParamsList.add(
            ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .apply {
                    // For products whose type equals the decoded value, the first offer's token is
                    // attached; when the offer list is null no token is set.
                    if (productDetails.productType == StringDecoder.decode("", "")) {
                        productDetails.subscriptionOfferDetails?.get(0)?.offerToken?.let { setOfferToken(it) }
                    }
                }
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(obfuscatedAccountId)
            .setObfuscatedProfileId(obfuscatedProfileId)
            .build()
        // A null result means there is no client, since the call is skipped through ?.; an OK
        // result only means the flow started, and its outcome comes later through
        // onPurchasesUpdated.
        val result: BillingResult? = billingClient?.launchBillingFlow(activity, billingFlowParams)
        if (result != null && result.responseCode == BillingResponseCode.OK) {
            return
        }
        // With a null result the message contains null for both the code and the debug text.
        listener?.onError(StringDecoder.decode("", "") + result?.responseCode + StringDecoder.decode("", "") + result?.debugMessage)
    }

    companion object {
        /**
         * Companion-level and concurrent, so it outlives disconnect and new connector instances;
         * nothing in this class ever clears it.
         */
        private val productDetailsCache = ConcurrentHashMap<String, ProductDetails>()
    }

    /**
     * 分辨出是否有需要上报、校验的order
     */
    fun processOwnedPurchases(context: Context) {
        // 订阅和应用内商品共用同一个回调
        val onPurchases: (Boolean, List<Purchase>, String) -> Unit = queryPurchases@{ success, purchaseList, _ ->
            if (!success) {
                // A failed query skips the whole list; the next run of this method queries again.
                return@queryPurchases
            }
            // Only PURCHASED entries are handled; pending ones are left until a later run.
            purchaseList.forEach { purchaseInfo ->
                //只处理已完成的购买
                if (Purchase.PurchaseState.PURCHASED == purchaseInfo.purchaseState) {
                    handleExistingPurchase(context, purchaseInfo)
                }
            }
        }
        // Both product types are queried with one shared lambda; the local val keeps it strongly
        // reachable while each queryPurchases call takes its own strong copy.
        queryPurchases(context, true, WeakReference(onPurchases))
        queryPurchases(context, false, WeakReference(onPurchases))
    }

    /**
     * 处理已存在的购买
     */
    private fun handleExistingPurchase(
        context: Context,
        purchaseInfo: Purchase
    ) {
        // The kind is decided by a substring test on the purchase's raw JSON (see isSubscription).
        val isSubs = isSubscription(purchaseInfo)

        //已确认的订阅只做通知
        if (isSubs && purchaseInfo.isAcknowledged()) {
            // An acknowledged subscription is only announced to the SDK callback with its first
            // product, profile id and renew flag; it is not reported again, and this repeats on
            // every run.
            AnalyticsHub.SdkCallbacks.getSdkCallback().onGooglePlaySub(
                purchaseInfo.products.get(0),
                purchaseInfo.getAccountIdentifiers()?.getObfuscatedProfileId(),
                purchaseInfo.isAutoRenewing(),
                true
            )
            return
        }

        //获取先前已记录的 ProfileId
        val accountIdentifiers = purchaseInfo.getAccountIdentifiers() ?: return
        // Purchases lacking account identifiers or a profile id are skipped without any report or
        // settlement.
        val profileId = accountIdentifiers.getObfuscatedProfileId() ?: return

        Log.d(TAG, StringDecoder.decode("", "") + profileId)

        //依据订阅与否进行上报
        PayRequestHelper.reportPurchase(purchaseInfo, if (isSubs) StringDecoder.decode("", "") else StringDecoder.decode("", ""), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // 后续就是正常的上报+校验流程
                val responseData = result.optJSONObject(StringDecoder.decode("", ""))
                // True only when the response's data object holds 1 in the read field; a missing
                // object or field gives false.
                val isFirstPlaced: Boolean =
                    responseData?.optInt(StringDecoder.decode("", "")) == 1
                //1. 要先走确认流程
                acknowledgeOrConsume(context, purchaseInfo) { acknowledged, errorMsg ->
                    if (acknowledged) {
                        // The profile id given at launch doubles as the key of the locally saved
                        // order.
                        val orderNo = profileId
                        val order = PayManager.getInstance().loadOrder(orderNo)
                        // With a saved order, analytics and both success callbacks run before the
                        // order is removed; once removed, later runs for the same purchase take
                        // the else branch instead.
                        if (order != null) {
                            //2. 可以进行回调通知
                            AnalyticsEvents.logPurchase(order.getAmount().toString(), order.getProductOrderId(), orderNo,
                                order.getGoodsId(), order.getOrderSubject(), order.getSuggestCurrency(), purchaseInfo)
                            SdkManager.getInstance().sdkCallback
                                ?.onPaySuccess(order.productOrderId, order.qkOrderNo, order.goodsId, order.extrasParams)

                            //带订单顺便通知
                            SdkManager.getInstance().getOrCreateCallback()
                                .onPaySuccessWithPurchase(order.productOrderId, order.qkOrderNo, isFirstPlaced, purchaseInfo)

                            //3. 可以清本地订单记录了
                            PayManager.getInstance().removeOrder(orderNo)
                        } else {
                            // Without a saved order, a purchase event is still logged, carrying
                            // the order number and first product id with blank or fixed values for
                            // the rest.
                            AnalyticsEvents.logPurchase(StringDecoder.decode("", ""),
                            "", orderNo, purchaseInfo.products[0], StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
                        }
                    } else {
                        // Settlement failure is only logged; the saved order stays, so a later
                        // processOwnedPurchases run reports and settles it again.
                        Log.w(TAG, StringDecoder.decode("", "") + errorMsg)
                    }
                }
            }

            override fun onFailed(error: ApiException2) {
                //按服务端返回的错误码处理
                try {
                    // Any exception from the error handling is discarded so it does not escape the
                    // network callback.
                    handleBillingError(context, purchaseInfo, error.code)
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * 预注册奖励: 没有订单号也没有 ProfileId 的已购买订阅, 消耗后通知服务端
     */
    fun processPreRegisterPurchases(context: Context) {
        // Handles pre-registration rewards: a purchased subscription with no order id and no
        // profile id is consumed and then reported to the server.
        val onPurchases: (Boolean, List<Purchase>, String) -> Unit = queryPurchases@{ success, purchaseList, _ ->
            if (success) {
                for (purchase in purchaseList) {
                    // TextUtils.isEmpty treats null as empty, so a null order id or null
                    // identifiers also match.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && TextUtils.isEmpty(purchase.orderId)) {
                        if (TextUtils.isEmpty(purchase.accountIdentifiers?.obfuscatedProfileId)) {
                            Log.d(TAG, StringDecoder.decode("", "") + purchase)
                            // The consume outcome is ignored through a no-op callback; the flag
                            // and the report below do not wait for it.
                            consumePurchase(context, purchase, WeakReference<(Boolean, String) -> Unit> { _, _ -> })
                            // The flag is set before reporting; only a successful report clears
                            // it, so it stays true when no user is logged in or the request fails.
                            PrefsHelper.setPreRegisterFlag(context.applicationContext, true)
                            reportPreRegister()
                            // Only the first matching purchase is handled on each run.
                            return@queryPurchases
                        }
                    }
                }
            }
        }
        // Only the subscription query is made, since isSubs is true.
        queryPurchases(context, true, WeakReference(onPurchases))
    }

    /**
     * 已登录时向服务端确认预注册奖励
     */
    private fun reportPreRegister() {
        // The request is sent only when a pre-register listener exists and user data with a
        // non-empty uid is present; otherwise nothing happens and the flag stays set.
        if (AnalyticsHub.SdkCallbacks.getPreRegisterListener() != null) {
            if (UserSession.userData != null) {
                val userData = UserSession.userData!!
                if (!TextUtils.isEmpty(userData.uid)) {
                    val callback = object : ResultCallback<JSONObject?> {
                        override fun onSuccess(result: JSONObject?) {
                            // On success the flag is cleared and the listener notified, both only
                            // when the SDK has an application context.
                            val appContext: Context? = SdkManager.getInstance().getAppContext()
                            if (appContext != null) {
                                PrefsHelper.setPreRegisterFlag(appContext, false)
                                AnalyticsHub.SdkCallbacks.getPreRegisterListener()?.onCheckSuccess()
                            }
                        }

                        override fun onFailed(error: ApiException2) {
                            Log.e(TAG, StringDecoder.decode("", "") + error)
                        }
                    }
                    // The request is posted with a null body; the decoded value names the
                    // endpoint.
                    ApiRequest.postAsync(StringDecoder.decode("", ""), null, callback)
                }
            }
        }
    }

    /**
     * 确认(订阅)或消耗(应用内商品)
     */
    fun acknowledgeOrConsume(context: Context, purchaseInfo: Purchase, callback: (success: Boolean, msg: String) -> Unit) {
        //非消耗品(这里就指订阅) 通过回执进行确认
        if (isSubscription(purchaseInfo)) {
            // Subscriptions are acknowledged and every other purchase is consumed; both paths
            // report through the same (success, message) callback.
            acknowledgePurchase(context, purchaseInfo, callback)
        } else {
            //消耗品这里 则使用消耗
            consumePurchase(context, purchaseInfo, WeakReference<(Boolean, String) -> Unit>(callback))
        }
    }

    /**
     * 消耗购买
     */
    private fun consumePurchase(context: Context, purchaseInfo: Purchase, callback: WeakReference<(Boolean, String) -> Unit>) {
        Log.d(TAG, StringDecoder.decode("", ""))
        // Not connected means no request, and a failure reaches the callback only if it is still
        // alive.
        if (isConnected) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseInfo.purchaseToken)
                .build()
            val onConsumed = callback.get() // held strongly until Play answers
            //leverage consumeAsync
            billingClient?.consumeAsync(consumeParams) {
                    // The callback captured before the request is passed through, so it runs even
                    // if the weak reference is cleared meanwhile.
                    billingResult, purchaseToken ->
                handleConsumeResult(onConsumed, billingResult, purchaseToken)
            }
        }
        else {
            callback.get()?.let { it(false, StringDecoder.decode("", "")) }
        }
    }


    /**
     * 回执确认(用于非消耗(订阅)类确认, 消耗类型不用过这里)
     */
    private fun acknowledgePurchase(context: Context, purchaseInfo: Purchase, callback: (success: Boolean, msg: String) -> Unit) {
        Log.d(TAG, StringDecoder.decode("", ""))
        // An already acknowledged purchase counts as success without contacting Play, even while
        // disconnected.
        if (purchaseInfo.isAcknowledged) {
            Log.d(TAG, StringDecoder.decode("", ""))
            callback(true, "")
        } else if (isConnected) {
            // The request carries only the purchase token; the outcome is forwarded to
            // handleAcknowledgeResult.
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseInfo.purchaseToken).build()

            //leverage acknowledgePurchase
            billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) {
                    billingResult -> handleAcknowledgeResult(callback, billingResult)
            }
        } else {
            Log.d(TAG, StringDecoder.decode("", ""))
            // Not connected: fails at once without a request.
            callback(false, StringDecoder.decode("", ""))
        }
    }

    /**
     * 处理回执确认结果
     */
    private fun handleAcknowledgeResult(callback: (success: Boolean, msg: String) -> Unit, billingResult: BillingResult) {
        // Only an OK code counts as success; any other code is appended to the failure message, so
        // a failed call with code 7 ends its message in 7.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Log.d(TAG, StringDecoder.decode("", ""))
            callback(true, "")
        } else {
            Log.d(TAG, StringDecoder.decode("", ""))
            callback(false, StringDecoder.decode("", "") + billingResult.responseCode)
        }
    }

    /**
     * 处理消耗结果
     */
    private fun handleConsumeResult(callback: ((Boolean, String) -> Unit)?, billingResult: BillingResult, purchaseToken: String) {
        // The callback is nullable because the weak reference may already have been empty when
        // consumePurchase read it; the token returned by Play is not used here.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Log.d(TAG, StringDecoder.decode("", ""))
            callback?.let { it(true, "") }
        } else {
            Log.e(TAG, StringDecoder.decode("", ""))
            callback?.let {
                    callBack->
                callBack(false, StringDecoder.decode("", "") + billingResult.responseCode)
            }
        }
    }

    /**
     * Classifies by searching the whole raw JSON text for a decoded marker, not by reading a
     * product type field.
     */
    fun isSubscription(info: Purchase): Boolean {
        return info.originalJson.contains(StringDecoder.decode("", ""))
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Results arriving with no stored listener are dropped, including results of flows started
        // elsewhere.
        if (purchaseListener == null) return
        Log.d(TAG, StringDecoder.decode("", "") + billingResult.responseCode)

        // Each returned purchase is reported on its own; any state other than PURCHASED, such as
        // pending, becomes an error.
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase: Purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG, StringDecoder.decode("", ""))
                    purchaseListener?.onPurchase(purchase)
                } else {
                    Log.d(TAG, StringDecoder.decode("", ""))
                    purchaseListener?.onError(StringDecoder.decode("", ""))
                }
            }
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, StringDecoder.decode("", ""))
            purchaseListener?.onCancel()
        } else {
            Log.d(TAG, StringDecoder.decode("", ""))
            purchaseListener?.onError(StringDecoder.decode("", "") + billingResult.responseCode)
        }
    }

    /**
     * Ends the connection and drops the client; methods that call through ?. then skip the client,
     * and startConnection is needed before further billing work.
     */
    fun disconnect() {
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
        billingClient = null
    }


    fun handleBillingError(
        context: Context,
        purchaseInfo: Purchase?,
        responseCode: Int
    ) {
        // Without a purchase there is nothing to consume or remove.
        if (purchaseInfo == null) {
            return
        }
        when (responseCode) {
            // For these codes the purchase is consumed, ignoring the consume outcome, and its
            // saved order, keyed by profile id, is removed at once.
            50009, 50010, 50013, 50014, 50015, 50023, 50024 -> // 直接消耗并清理订单
            {
                consumePurchase(context, purchaseInfo, WeakReference<(Boolean, String) -> Unit> { _, _ -> })
                PayManager.getInstance().removeOrder(purchaseInfo.accountIdentifiers!!.obfuscatedProfileId)
            }
            50025 -> // 按订单计数重试, 超过 2 次后消耗并清理订单
            {
                // The retry count lives in a preferences file named after the purchase's order id,
                // so each order keeps its own count.
                val appContext: Context? = SdkManager.getInstance().getAppContext()

                // Without an application context neither the count nor the purchase changes.
                if (appContext != null) {
                    val prefs: SharedPreferences =
                        appContext.getSharedPreferences(purchaseInfo.getOrderId(), Context.MODE_PRIVATE)
                    var retryCount: Int = prefs.getInt(StringDecoder.decode("", ""), 0)

                    // The count starts at 0 and each failure stores one more: the first three
                    // failures store 1, 2 and 3, and the fourth reads 3, which exceeds 2, so it
                    // consumes, wipes the file and removes the order.
                    if (retryCount > 2) {
                        consumePurchase(context, purchaseInfo, WeakReference<(Boolean, String) -> Unit> { _, _ -> })
                        prefs.edit().clear().apply()
                        PayManager.getInstance().removeOrder(purchaseInfo.accountIdentifiers!!.obfuscatedProfileId)
                    } else {
                        // 未超过次数, 重试计数++
                        retryCount += 1
                        // Any other code leaves the purchase and order untouched, so the next
                        // processOwnedPurchases run reports it again.
                        prefs.edit().putInt(StringDecoder.decode("", ""), retryCount).apply()
                    }
                }
            }
            else -> {}
        }
    }
}
