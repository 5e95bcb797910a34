/*
 * Runs one in-app purchase for the order already held by PayManager, behind a loading dialog.
 * onCreate closes at once when the order is missing or adZhifuSwt is on; otherwise it connects a
 * BillingConnector, checks feature support and looks for an existing PURCHASED item matching the
 * order's goods ID. A match goes to handlePurchase, and no match goes to startPurchase, which asks
 * the presenter to create an order. The activity is the presenter's PurchaseCallback, so results
 * come back through the overrides: onPurchaseFailed launches billing with a PayResultListener, and
 * the others acknowledge, log and report to SdkManager's callback. Failure, cancel and end paths
 * close the screen through dismissAndFinishActivity.
 */
package com.xxx.zzz.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.AnalyticsEvents
import com.xxx.zzz.common.DeviceUtils
import com.xxx.zzz.config.AnalyticsHub
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.dialog.WaitingDialog
import com.app.mvp.MvpBaseActivity
import com.xxx.zzz.network.ApiException2
import com.xxx.billing.pay.BillingConnector
import com.xxx.billing.pay.PayManager
import com.xxx.zzz.pay.order.PurchaseCallback
import com.xxx.zzz.pay.order.PurchaseOrderPresenter
import java.lang.ref.WeakReference
import kotlin.UninitializedPropertyAccessException
import app.util.StringDecoder

/**
 * Google 支付页面
 */
class GoogleBillingV5Activity: MvpBaseActivity<PurchaseOrderPresenter>(), PurchaseCallback, WaitingDialog.BackPressedListener {

    /**
     * Starts the screen with an explicit intent carrying no extras, so all order data must already
     * be set in PayManager's shared order.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV5Activity::class.java))
        }
    }

    /**
     * True until onPurchaseFailed attempts a launch; while true, a back press on the waiting
     * dialog reports a cancel and closes the screen, and after that such back presses do nothing
     * here.
     */
    private var cancelOnResume: Boolean = true

    /**
     * Nullable so onDestroy can drop it; each use goes through ?. so calls arriving after destroy
     * are skipped.
     */
    private var payManager: BillingConnector? = BillingConnector()

    /**
     * Defaults to subscription; onCreate clears it when the order's SKU type matches a fixed
     * decoded string, and it then picks the query type and whether an existing purchase goes
     * straight to verification.
     */
    private var isSubscription = true

    /**
     * 初始化 Google Billing 连接
     */
    private fun initBilling(){
        // Runs once the connection is ready. On an unsupported feature the flow is handed to
        // GoogleBillingV4Activity and this screen closes without reporting a failure.
        payManager?.checkFeatureSupported(applicationContext){ success ->
            if (!success){
                val tag = StringDecoder.decode("", "")
                val msg = StringDecoder.decode("", "")
                Log.w(tag, msg)
                GoogleBillingV4Activity.start(this)
                dismissAndFinishActivity()
                return@checkFeatureSupported
            }
            //查询已有的购买记录
            payManager?.queryPurchases(applicationContext,isSubscription,WeakReference{ isOk,purchases,errMsg ->
                if (!isOk){
                    reportFailure(errMsg)
                    return@WeakReference
                }
                //查找与当前商品匹配且已购买的记录
                var purchase : Purchase? = null
                // Keeps the first purchase whose first product ID equals the goods ID and whose
                // state is PURCHASED; pending purchases of the same item are skipped, so with no
                // match purchase stays null and a new purchase starts.
                for (i in purchases) {
                    //取购买商品的ID
                    val firstSkuId = i.products[0]
                    if (firstSkuId != PayManager.getInstance().orderInfo.getGoodsId())
                        continue
                    //确定商品状态
                    if (i.purchaseState != Purchase.PurchaseState.PURCHASED )
                        continue//非正常状态，忽略
                    purchase = i
                    break
                }
                //已有购买记录
                if (purchase != null){
                    handlePurchase(purchase)
                    return@WeakReference
                }
                //无购买记录，发起购买
                startPurchase()
            })
        }
    }

    /**
     * 启动商品购买流程
     */
    private fun startPurchase() {
        val msg = StringDecoder.decode("", "")
        Log.d(StringDecoder.decode("", ""), msg)

        // The goods ID is the store product ID that is queried, despite the variable name.
        val orderId = PayManager.getInstance().orderInfo.getGoodsId()

        // On success the presenter creates the order from the shared order and role info; the
        // failure branch switches to the UI thread before toasting and reporting.
        payManager?.querySingleProduct(orderId, isSubscription){ isSuccess,_,msg ->
            //查询成功后创建订单
            if (isSuccess){
                presenter.createOrder(PayManager.getInstance().orderInfo,PayManager.getInstance().roleInfo)
                return@querySingleProduct
            }
            //回归主线程继续下一步
            runOnUiThread {
                showLongToast(msg) //提示
                reportFailure(msg)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase){
        //预处理购买的商品：取订单信息
        val developerPayload = purchase.accountIdentifiers
        if (developerPayload != null){
            if (!TextUtils.isEmpty(developerPayload.obfuscatedProfileId)){
                val id = developerPayload.obfuscatedProfileId
                val orderInfo = PayManager.getInstance().loadOrder(id)
                if (orderInfo != null)
                    //切换到原始的订单信息
                    PayManager.getInstance().orderInfo = orderInfo
            }
        }
        //处理消费或订阅
        if (isSubscription) {
            presenter.verifyPurchase(purchase)
            return
        }
        //领取消耗的非订阅商品
        if (!purchase.isAcknowledged){
            // Without a profile ID no saved order can be matched, so the item is acknowledged or
            // consumed at the store, the result goes only to the analytics SDK callback, and the
            // screen reports a failure regardless.
            if (developerPayload != null && !TextUtils.isEmpty(developerPayload.obfuscatedProfileId)){
                presenter.verifyPurchase(purchase)
                return
            }
            //找不到订单信息：最后尝试向Google侧请求
            payManager?.acknowledgeOrConsume(this,purchase){ isSuccess,msg ->
                AnalyticsHub.SdkCallbacks.getSdkCallback().onGooglePlaySub(purchase.products[0], purchase.accountIdentifiers!!.obfuscatedProfileId, purchase.isAutoRenewing, isSuccess)
            }
            //提示错误
            reportFailure(StringDecoder.decode("", ""))
            return
        }
        //已确认的非订阅商品：重新发起购买
        startPurchase()
    }

    /**
     * 保存订单号并发起 Google 支付
     */
    override fun onPurchaseFailed(result: String, orderNo: String) {
        PayManager.getInstance().orderInfo.qkOrderNo = orderNo
        dismissLoading()
        PayManager.getInstance().saveOrder(orderNo)
        val uid = UserSession.userData?.uid?:""
        try {
            // A thrown launch error is only logged; the loading dialog is already dismissed and
            // the screen stays open.
            payManager?.launchPurchase(this,result,uid,orderNo,PayResultListener(this))
        } catch (e: Throwable) {
            Log.w(StringDecoder.decode("", ""),StringDecoder.decode("", "")+e.message)
        }

        // Cleared even when the launch threw, so the waiting dialog's back press no longer reports
        // a cancel.
        cancelOnResume = false
    }

    /**
     * 支付结果回调
     */
    class PayResultListener(activity: GoogleBillingV5Activity): BillingConnector.PurchaseListener {
        /**
         * Holds the activity weakly, so a billing result arriving after the screen is gone is
         * dropped instead of keeping it alive.
         */
        private val ctx = WeakReference(activity)
        override fun onPurchase(purchase: Purchase) {
            // Loading is shown again because onPurchaseFailed dismissed it before launching.
            ctx.get()?.showLoading("")
            ctx.get()?.onPurchaseSuccess(purchase)
        }
        override fun onError(message: String) {
            ctx.get()?.reportFailure(message)
        }
        override fun onCancel() {
            ctx.get()?.notifyCancel()
        }
    }

    /**
     * 取消支付
     */
    private fun notifyCancel() {
        // Reports a cancel with the shared order's product and server order numbers, then closes
        // the screen.
        SdkManager.getInstance().getSdkCallback().onPayCancel(PayManager.getInstance().orderInfo.getProductOrderId(), PayManager.getInstance().orderInfo.getQkOrderNo(), StringDecoder.decode("", ""))
        dismissAndFinishActivity()
    }

    /**
     * 支付失败
     */
    private fun reportFailure(errorMsg: String) {
        val msg = StringDecoder.decode("", "")+errorMsg
        Log.d(StringDecoder.decode("", ""), msg)
        // The SDK failure callback gets the raw message without the log prefix; the screen then
        // closes.
        SdkManager.getInstance().getSdkCallback().onPayFailed(PayManager.getInstance().orderInfo.getProductOrderId(), PayManager.getInstance().orderInfo.getQkOrderNo(), errorMsg)
        dismissAndFinishActivity()
    }

    /**
     * 关闭页面
     */
    private fun dismissAndFinishActivity(){
        // Wrapped so an exception from dismissLoading is printed and finish still runs.
        try {
            dismissLoading()
        }catch (e: Exception){
            e.printStackTrace()
        }
        finish()
    }

    /**
     * 购买成功
     */
    private fun onPurchaseSuccess(purchase: Purchase) {
        // The profile ID is needed to save and later reload the order; a purchase without account
        // identifiers is reported as failed.
        val acc = purchase.accountIdentifiers?.obfuscatedProfileId
        if (acc != null) {
            PayManager.getInstance().saveOrder(acc)
        } else {
            reportFailure(StringDecoder.decode("", ""))
            return
        }
        //单机游戏：直接回调支付结果
        if (UserSession.initData.productConfig.isSingleGame){
            submitOrder(purchase,false)
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val orderInfo = PayManager.getInstance().orderInfo
            SdkManager.getInstance().getSdkCallback().onPaySuccess(orderInfo.getProductOrderId(),orderInfo.getQkOrderNo(),orderInfo.getGoodsId(),orderInfo.getExtrasParams())
            //回调支付完成后的订单信息
            val callback = SdkManager.getInstance().orCreateCallback
            callback.onPaySuccessWithPurchase(orderInfo.getProductOrderId(),orderInfo.getQkOrderNo(),false,purchase)
        }
        //上传服务验证
        presenter.verifyPurchase(purchase)
    }

    /**
     * 支付成功
     */
    override fun onPurchaseUpdated(purchase: Purchase, isAuto: Boolean) {
        // For other games a failed acknowledge reports failure and returns; on success the
        // purchase is logged and success is reported on the UI thread. Single games, already
        // reported in onPurchaseSuccess, only close the screen here.
        payManager?.acknowledgeOrConsume(this,purchase){ isSuccess,msg ->
            //回调支付结果
            if (!UserSession.initData.productConfig.isSingleGame) {
                if (!isSuccess) {
                    reportFailure(msg)
                    return@acknowledgeOrConsume
                }
                submitOrder(purchase,isAuto)
                runOnUiThread {
                    this.reportPaySuccess(isAuto, purchase)
                }
            }
            dismissAndFinishActivity()
        }
    }

    /**
     * 提交验签订单
     */
    private fun submitOrder(purchase: Purchase,isAuto: Boolean) {

        val msg = StringDecoder.decode("", "") + purchase.products[0]
        Log.d(StringDecoder.decode("", ""), msg)

        // Without a profile ID nothing is logged and no saved order is removed.
        val id = purchase.accountIdentifiers?.obfuscatedProfileId

        if (id.isNullOrEmpty()) {
            return
        }

        try {
            // Auto purchases with enableSimInfo set only drop the saved order and log no purchase
            // event.
            if (isAuto && AppFeatureFlags.getInstance().enableSimInfo) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                PayManager.getInstance().removeOrder(id)
                return
            }

            val orderInfo = PayManager.getInstance().orderInfo
            val savedOrder = PayManager.getInstance().loadOrder(id)
            // Prefers the saved order's product order ID over the shared one; amount, goods ID,
            // subject and currency always come from the shared order.
            val orderNumber = savedOrder?.getProductOrderId() ?: orderInfo.getProductOrderId()

            AnalyticsEvents.logPurchase(orderInfo.getAmount().toString(), orderNumber, id, orderInfo.getGoodsId(), orderInfo.getOrderSubject(), orderInfo.getSuggestCurrency(), purchase)
            // Removed only after logging succeeds; an exception from logPurchase leaves the saved
            // order stored.
            PayManager.getInstance().removeOrder(id)
        } catch (e: Exception) {
            val msg2 = StringDecoder.decode("", "")+e.message
            Log.e(StringDecoder.decode("", ""), msg2)
        }
    }

    /**
     * 回调支付成功
     */
    private fun reportPaySuccess(isAuto: Boolean,purchase: Purchase) {
        val orderInfo = PayManager.getInstance().orderInfo
        SdkManager.getInstance().getSdkCallback().onPaySuccess(orderInfo.getProductOrderId(),orderInfo.getQkOrderNo(),orderInfo.getGoodsId(),orderInfo.getExtrasParams())
        //回调支付完成后的订单信息
        val callback = SdkManager.getInstance().orCreateCallback
        callback.onPaySuccessWithPurchase(orderInfo.getProductOrderId(),orderInfo.getQkOrderNo(),isAuto,purchase)
    }

    /**
     * 支付验证错误
     */
    override fun onPurchaseError(result: String) {
        // Shows and logs the presenter's message in full, then reports it as a failure.
        showLongToast(result)
        DeviceUtils.logLongText(StringDecoder.decode("", ""), result)
        reportFailure(result)
    }

    /**
     * 支付服务：返回
     */
    override fun onPurchaseResult(purchase: Purchase,error: ApiException2) {
        try {
            // Only positive codes reach handleBillingError; zero or negative codes skip it, and
            // its exceptions are logged so the detail is still shown.
            if (error.code > 0){
                payManager?.handleBillingError(this, purchase, error.code)
            }
        } catch (e: Exception) {
            val msg = StringDecoder.decode("", "")+e.message
            Log.w(StringDecoder.decode("", ""), msg)
        }
        //处理错误结果
        val msg = error.detail
        showLongToast(msg)
        DeviceUtils.logLongText(StringDecoder.decode("", ""), msg)
        // Single games already reported success in onPurchaseSuccess, so errors here only close
        // the screen; other games report the detail as a failure.
        if (UserSession.initData.productConfig.isSingleGame)
            dismissAndFinishActivity()
        else
            reportFailure(msg)
    }

    override fun createPresenter(): PurchaseOrderPresenter {
        return PurchaseOrderPresenter(this)
    }

    override fun onBackPressed2() {
        // Ignored once a purchase launch has been attempted, leaving the outcome to the billing
        // callbacks.
        if (cancelOnResume)
            notifyCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)

        showLoading("")

        //设置订单类型
        try {
            // If touching the shared order raises UninitializedPropertyAccessException, the screen
            // closes without any SDK callback.
            PayManager.getInstance().orderInfo.changeType(30)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            dismissAndFinishActivity()
            return
        }
        //根据商品类型判断是否为订阅
        if (StringDecoder.decode("", "")==PayManager.getInstance().orderInfo.getSkuType()) {
            isSubscription = false
        }

        // The token type follows the subscription flag; single games overwrite it just below with
        // a third fixed value.
        val purchaseType = if (isSubscription) StringDecoder.decode("", "") else StringDecoder.decode("", "")

        presenter.setPurchaseToken(purchaseType)

        if (UserSession.initData.productConfig.isSingleGame)
            presenter.setPurchaseToken(StringDecoder.decode("", ""))

        //广告支付开关：直接回调成功
        if (UserSession.initData.productConfig.adZhifuSwt) {
            val orderInfo = PayManager.getInstance().orderInfo
            val msg = StringDecoder.decode("", "")+orderInfo
            Log.d(StringDecoder.decode("", ""), msg)
            AnalyticsEvents.logPurchase(orderInfo.getAmount().toString(), orderInfo.getProductOrderId(), "", orderInfo.getGoodsId(), orderInfo.getOrderSubject(), orderInfo.getSuggestCurrency(), null)
            val mCallBack = SdkManager.getInstance().getSdkCallback()
            mCallBack?.onPaySuccess(orderInfo.getProductOrderId(),"" ,orderInfo.getGoodsId(),orderInfo.getExtrasParams())
            dismissAndFinishActivity()
            return
        }

        //准备连接
        payManager?.startConnection(this,object : BillingConnector.ConnectionCallback {
            override fun onReady() {
                initBilling()
            }
            override fun onSetupFailed(msg: String) {
                reportFailure(msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnected before being nulled, so late callbacks using payManager?. do nothing.
        payManager?.disconnect()
        payManager = null
    }
}
