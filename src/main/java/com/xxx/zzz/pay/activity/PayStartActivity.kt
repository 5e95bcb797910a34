/*
 * Shows a payment-method screen after an order is created, or skips straight to a payment flow.
 * onCreate shows a loader, hides the root layout and asks the CreateOrderPresenter for an order.
 * The presenter then calls back with either onSuccess3 or onFailed2. On success, the PayManager
 * singleton's payTypeId either picks a direct hand-off or decides which buttons to show, along
 * with one discount row per entry in payTypes. Failure and back presses are reported to the SDK
 * callback with the order's productOrderId.
 */
package com.xxx.zzz.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.app.mvp.MvpBaseActivity
import com.xxx.zzz.R
import com.xxx.zzz.activity.Pay129Activity
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.dialog.WaitingDialog
import com.xxx.billing.pay.PayManager
import com.xxx.zzz.pay.order.CreateOrderPresenter
import app.util.StringDecoder
import com.xxx.zzz.SdkManager
import org.json.JSONObject

class PayStartActivity : MvpBaseActivity<CreateOrderPresenter>(), CreateOrderPresenter.CreateOrderView,
  WaitingDialog.BackPressedListener {
  private var rootLayout: FrameLayout? = null
  private var googlePlayView: TextView? = null
  private var oneStoreView: TextView? = null
  private var otherPaymentView: TextView? = null
  private var discountContainer: LinearLayout? = null

  companion object {
    @JvmStatic
    fun start(activity: Activity) {
      val intent = Intent(activity, PayStartActivity::class.java)
      activity.startActivity(intent)
    }
  }

  /**
   * Each branch compares payTypeId with a decoded id, and the first match wins. A match hands off,
   * finishes and returns before the picker is built. With no match, the picker is filled and the
   * root layout is made visible.
   */
  override fun onSuccess3(json: JSONObject) {
    dismissLoading()
    when (PayManager.getInstance().payTypeId) {
      StringDecoder.decode("", "") -> {
        PayManager.getInstance().launchPayment(this)
        finish()
        return
      }
      StringDecoder.decode("", "") -> {
        HWPayActivity.start(this, "")
        finish()
        return
      }
      StringDecoder.decode("", "") -> {
        Pay129Activity.start(this)
        finish()
        return
      }
    }
    updatePaymentMethods()
    rootLayout?.visibility = View.VISIBLE
  }

  /**
   * Logs and toasts the message, then reports it through the callback from getOrCreateCallback.
   * The ?. call skips the report if that callback is null, and the activity finishes either way.
   */
  override fun onFailed2(errorMsg: String) {
    Log.w(
      StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorMsg
    )
    ToastUtil.showCustomToast(this, errorMsg)
    SdkManager.getInstance().getOrCreateCallback()?.onPayFailed(
        PayManager.getInstance().orderInfo.productOrderId, "", errorMsg
    )
    finish()
  }

  /**
   * Lets the waiting dialog's back press go through the same cancel path as the activity's own
   * back handling.
   */
  override fun onBackPressed2() {
    onBackPressed()
  }

  /**
   * The parent call runs first and finishes the screen. onPayCancel is then sent with the order's
   * productOrderId.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    val callback = SdkManager.getInstance().getSdkCallback()
    val cpOrderId =
          PayManager.getInstance().orderInfo.productOrderId
    callback.onPayCancel(cpOrderId, "", StringDecoder.decode("", ""))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.hw_activity_paymentmethod)
    // The loader covers the wait for requestOrder, whose result drives everything shown
    // afterwards.
    showLoading("")
    initViews()
    this.presenter.requestOrder()
  }

  private fun initViews() {
    rootLayout = findViewById(R.id.fl_root)
    googlePlayView = findViewById(R.id.tv_googlePlay)
    oneStoreView = findViewById(R.id.tv_oneStore)
    otherPaymentView = findViewById(R.id.tv_otherPayment)
    // Stays hidden until onSuccess3 finds no direct payment type.
    rootLayout?.visibility = View.INVISIBLE
    discountContainer = findViewById(R.id.tv_discountPayment)
    discountContainer?.visibility = View.VISIBLE

    // Each choice starts its flow and finishes this screen, so it does not stay on the back stack.
    googlePlayView?.setOnClickListener{
      PayManager.getInstance().launchPayment(this)
      finish()
    }
    oneStoreView?.setOnClickListener{
      Pay129Activity.start(this)
      finish()
    }
    otherPaymentView?.setOnClickListener{
      HWPayActivity.start(this, "")
      finish()
    }
    findViewById<View>(R.id.ib_exit)?.setOnClickListener {
      onBackPressed()
    }
  }

  /**
   * Only the two store buttons are toggled; otherPaymentView keeps its layout visibility. If no
   * branch matches, both store buttons keep theirs too.
   */
  private fun updatePaymentMethods() {
    when (PayManager.getInstance().payTypeId) {
      StringDecoder.decode("", "") -> {
        googlePlayView?.visibility = View.GONE
        oneStoreView?.visibility = View.GONE
      }
      StringDecoder.decode("", "") -> {
        googlePlayView?.visibility = View.VISIBLE
        oneStoreView?.visibility = View.GONE
      }
      StringDecoder.decode("", "") -> {
        googlePlayView?.visibility = View.GONE
        oneStoreView?.visibility = View.VISIBLE
      }
    }
    // A null payTypes list adds no rows.
    PayManager.getInstance().payTypes?.forEach {
      addDiscountItem(it.showName, it.params)
    }
  }

  private fun addDiscountItem(showName: String, params: String) {
    val inflater = layoutInflater
    // Inflated with no parent, so the item's root layout attributes are not applied. addView then
    // gives it the container's default layout params.
    val discountItem = inflater.inflate(R.layout.hw_activity_paymentmethod_item_discount, null) as LinearLayout
    val tvDiscount = discountItem.findViewById<TextView>(R.id.tv_item_discount)
    tvDiscount?.text = showName
    tvDiscount?.setOnClickListener {
      Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + params)
      // Forwards this row's params to HWPayActivity.
      HWPayActivity.start(this, params)
      finish()
    }
    discountContainer?.addView(discountItem)
  }

  /**
   * Builds the presenter with this activity as its view, so this.presenter can be used in
   * onCreate.
   */
  override fun createPresenter(): CreateOrderPresenter = CreateOrderPresenter(this)
}
