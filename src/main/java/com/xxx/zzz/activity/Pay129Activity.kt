/*
 * Runs one in-app purchase for the order already held in PayManager, driving PurchaseHelper
 * through connect, restore, product check, order creation, purchase and consume, and reporting the
 * outcome through the SdkManager callback. Control starts in onCreate, which connects and then
 * queries purchases the user still owns. Leftover purchases are resubmitted to the presenter.
 * Otherwise the product is checked and the presenter is asked to create an order. Once a payload
 * arrives, the purchase flow is launched, and a successful purchase is consumed before success is
 * reported. Success, failure and cancel all end in dismissAndFinish, so the activity closes after
 * the first outcome.
 */
package com.xxx.zzz.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.gaa.sdk.auth.GaaSignInClient
import com.gaa.sdk.auth.SignInResult
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.analytics.AnalyticsEvents
import com.xxx.zzz.dialog.WaitingDialog
import com.app.mvp.MvpBaseActivity
import com.xxx.zzz.network.ApiException2
import com.xxx.billing.pay.PayManager
import com.xxx.billing.pay.PurchaseHelper
import com.xxx.zzz.purchase.PurchasePresenter
import app.util.StringDecoder

/**
 * Takes no intent extras, so PayManager's order and role info must be set before start is called.
 */
class Pay129Activity : MvpBaseActivity<PurchasePresenter>(), PurchaseHelper.PurchaseListener,
    PurchasePresenter.PurchaseView, WaitingDialog.BackPressedListener {
    private lateinit var orderId: String
    /**
     * Holds the starting value until onOrderCreated stores the payload, so a failure or cancel
     * reported earlier passes that starting value to the callback.
     */
    private var developerPayload: String? = ""
    /**
     * The product that onProductQueried compares against and that the purchase flow buys.
     */
    private lateinit var productId: String
    private var purchaseHelper: PurchaseHelper? = null
    /**
     * Used for the purchase query, the product query and the purchase flow. onCreate replaces it
     * only when the order's skuType equals one particular value.
     */
    private var productType: String = StringDecoder.decode("", "")
    /**
     * Asks the user to sign in. Pressing Cancel in that dialog ends the payment as failed.
     */
    override fun onNeedLogin() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        showLoginDialog()
    }

    /**
     * Passed to startConnection in onCreate, so it runs only once billing is connected. Results
     * arrive in onPurchasesRestored.
     */
    override fun startQuery() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        purchaseHelper?.queryPurchases(productType)
    }

    /**
     * Back from the waiting dialog reports a cancel, unlike a dialog's Cancel button, which
     * reports a failure.
     */
    override fun onBackPressed2() {
        notifyPayCancel()
    }

    /**
     * The payload is saved in PayManager before buying so that handlePurchaseSuccess can find this
     * order by payload later.
     */
    override fun onOrderCreated(payload: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + payload)
        developerPayload = payload
        PayManager.getInstance().saveOrder(developerPayload)
        startPurchase()
    }

    /**
     * Ignores general results; this activity acts only on the purchase, consume and error
     * callbacks.
     */
    override fun onIapResult(iapResult: IapResult) {}
    /**
     * Success is not reported yet. The purchase is consumed first, and reporting waits for
     * onPurchaseConsumed.
     */
    override fun onPurchaseSuccess(purchaseData: PurchaseData) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + purchaseData.originalJson)
        purchaseHelper?.consumePurchase(purchaseData)
    }

    override fun onPurchaseConsumed(
        purchaseData: PurchaseData,
        iapResult: IapResult
    ) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + purchaseData.originalJson)
        handlePurchaseSuccess(purchaseData)
    }

    override fun onPurchaseError(
        purchaseData: PurchaseData,
        exception: ApiException2
    ) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + purchaseData.originalJson)
        // Any purchase error ends the flow, passing the exception's detail as the failure message.
        notifyPayFailed(exception.detail)
    }

    override fun onPurchasesRestored(purchases: List<PurchaseData>) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + purchases.size)
        // Owned purchases are finished before any new one: each payload is saved and the purchase
        // is resubmitted, with no product query. For example, two leftover purchases give two
        // saveOrder and two submitPurchase calls, while an empty list goes on to
        // queryProductDetails.
        if (purchases.isNullOrEmpty().not()) {
            for (purchaseData in purchases) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + purchaseData.originalJson)
                PayManager.getInstance().saveOrder(purchaseData.developerPayload)
                presenter.submitPurchase(purchaseData)
            }
        } else {
            queryProductDetails()
        }
    }

    override fun createPresenter(): PurchasePresenter {
        return PurchasePresenter(this)
    }

    override fun onBillingReady() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // Reconnects with an empty callback, so unlike onCreate, no purchase query follows this
        // connection.
        resetConnection()
    }

    override fun onError2(message: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message)
        notifyPayFailed(message)
    }

    /**
     * Reads everything from PayManager's current order, shows the loading dialog, then connects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PayManager.getInstance().orderInfo.skuType != null) {
            if (PayManager.getInstance().orderInfo.skuType == StringDecoder.decode("", "")) {
                productType = StringDecoder.decode("", "")
            }
        }
        productId = PayManager.getInstance().orderInfo.goodsId
        orderId = PayManager.getInstance().orderInfo.productOrderId
        showLoading("")
        purchaseHelper = PurchaseHelper(this, this)
        purchaseHelper!!.startConnection { startQuery() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's connection together with the activity.
        purchaseHelper?.release()
    }

    override fun onError(message: String) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message)
        notifyPayFailed(message)
    }

    private fun queryProductDetails() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + productId)
        val productIds: MutableList<String?> =
            ArrayList()
        productIds.add(productId)
        // Asks about this single productId. The answer is handled by onProductQueried.
        purchaseHelper?.queryProductDetails(productIds, productType) { iapResult, productDetails ->
            onProductQueried(this, iapResult, productDetails)
        }
    }

    private fun startPurchase() {
        // Uses the payload stored by onOrderCreated, so this must run after that assignment. The
        // product name is left empty.
        val flowParams = PurchaseFlowParams.newBuilder()
            .setProductId(productId)
            .setProductName("")
            .setProductType(productType)
            .setDeveloperPayload(developerPayload)
            .build()
        purchaseHelper?.launchPurchaseFlow(flowParams)
    }

    private fun showDialog(
        message: CharSequence?,
        listener: DialogInterface.OnClickListener?
    ) {
        // OK runs the given listener. Cancel always ends the payment through onCancelClicked.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel) { dialog, which -> onCancelClicked(this, dialog, which) }.create()
            .show()
    }

    private fun showLoginDialog() {
        showDialog(
            getString(R.string.pay_129_need_login),
            DialogInterface.OnClickListener { dialog, which -> launchLogin(this, dialog, which) })
    }

    private fun resetConnection() {
        purchaseHelper?.reconnect { }
    }

    private fun notifyPayCancel() {
        // The callback is optional. The activity finishes whether or not one is registered.
        if (SdkManager.getInstance().sdkCallback != null) {
            SdkManager.getInstance().sdkCallback.onPayCancel(
                orderId,
                developerPayload,
                StringDecoder.decode("", "")
            )
        }
        dismissAndFinish()
    }

    private fun notifyPayFailed(message: String?) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message)
        if (SdkManager.getInstance().sdkCallback != null) {
            SdkManager.getInstance().sdkCallback.onPayFailed(orderId, developerPayload, message)
        }
        dismissAndFinish()
    }

    private fun dismissAndFinish() {
        // Errors while dismissing the loading dialog are caught so that finish is always reached.
        try {
            dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    private fun handlePurchaseSuccess(purchaseData: PurchaseData) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + purchaseData)
        dismissLoading()
        var bgOrderInfo = PayManager.getInstance().orderInfo
        // Chooses which order to report. If the payload equals the current order's qkOrderNo, the
        // current info is used. Otherwise the order saved under that payload is used when it is
        // found, and the current info when it is not.
        if (purchaseData.developerPayload != bgOrderInfo.qkOrderNo) {
            val dpOrderInfo = PayManager.getInstance().loadOrder(purchaseData.developerPayload)
            if (dpOrderInfo != null) {
                bgOrderInfo = dpOrderInfo
            }
        }
        AnalyticsEvents.logPurchase(
            bgOrderInfo.amount.toString(),
            bgOrderInfo.productOrderId,
            purchaseData.developerPayload,
            productId,  bgOrderInfo.orderSubject,  bgOrderInfo.suggestCurrency,null
        )
        if (SdkManager.getInstance().sdkCallback != null) { // 此处为支付成功返回
               SdkManager.getInstance().sdkCallback.onPaySuccess(
                bgOrderInfo.productOrderId, purchaseData.developerPayload?:"" ,
                productId, bgOrderInfo.extrasParams)
        }
        // Runs only after the callback, so the saved order stays stored if anything earlier
        // throws.
        PayManager.getInstance().removeOrder(purchaseData.developerPayload)
        dismissAndFinish()
    }

    // 逻辑处理 /////////////////////////////////////////////////////////////////////////////////////
    fun onSignInResult(
        activity: Pay129Activity,
        result: SignInResult
    ) {
        // A failed sign-in logs its code and message and ends the payment as failed. A successful
        // one does nothing further in this method.
        if (!result.isSuccessful) {
            val message: String = StringDecoder.decode("", "") + result.code + " " + result.message
            Log.w(StringDecoder.decode("", ""), message)
            activity.notifyPayFailed(StringDecoder.decode("", ""))
            return
        }
    }
    private  fun launchLogin(
        activity: Pay129Activity,
        dialog: DialogInterface?,
        which: Int
    ) {
        // The sign-in result arrives asynchronously in onSignInResult.
        GaaSignInClient.getClient(activity).launchSignInFlow(activity) { result -> onSignInResult(activity, result) }
    }
    fun onProductQueried(
        activity: Pay129Activity,
        iapResult: IapResult,
        productDetails: List<ProductDetail>?
    ) {
        // Only the first returned detail is compared. If two details come back and the requested
        // product is second, the check fails. On a match, the presenter is asked to create the
        // order from PayManager's order and role info.
        if (iapResult.isSuccess && !productDetails.isNullOrEmpty()) {
            val productDetail: ProductDetail = productDetails.get(0)
            val productId = productDetail.productId
            if (productId == activity.productId) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + activity.productId)
                activity.presenter.submitOrder(
                    PayManager.getInstance().orderInfo,
                    PayManager.getInstance().roleInfo
                )
                return
            }
        }
        // Reached for an unsuccessful query, a null or empty list, or a first product that does
        // not match. The message includes the response code.
        activity.notifyPayFailed(StringDecoder.decode("", "") + iapResult.getResponseCode() + " " + iapResult.message)
    }
    private  fun onCancelClicked(
        activity: Pay129Activity,
        dialog: DialogInterface,
        which: Int
    ) {
        // Cancel is reported as a failure, not a cancel, and closes the activity.
        activity.notifyPayFailed(StringDecoder.decode("", ""))
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Uses a plain intent, because all inputs come from PayManager.
            activity.startActivity(Intent(activity, Pay129Activity::class.java))
        }
    }
}
