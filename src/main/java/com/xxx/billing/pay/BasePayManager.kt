/*
 * Runs a Google Play Billing payment flow. It opens billing connections to process owned or
 * pre-registered purchases and sends payment to GoogleBillingV5Activity. It also keeps order
 * records in SharedPreferences, keyed by order number. Each billing entry point is gated on the
 * secondSdkEnabled flag. prepare must run before saveOrder, because saveOrder writes into the
 * lateinit orderInfo.
 */
package com.xxx.billing.pay

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.qg.gson.Gson
import com.xxx.zzz.SdkManager
import com.xxx.zzz.bean.BGOrderInfo
import com.xxx.zzz.bean.BGRoleInfo
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.config.AppFeatureFlags
import com.xxx.zzz.pay.activity.GoogleBillingV5Activity
import app.util.StringDecoder

abstract class BasePayManager {

    /**
     * Volatile so that a value set by prepare on one thread is visible to billing callbacks on
     * another.
     */
    @Volatile
    lateinit var roleInfo: BGRoleInfo

    @Volatile
    lateinit var orderInfo: BGOrderInfo

    private var firstLaunch = true

    companion object {

    }

    /**
     * 功能1：启动即连接 Billing，异步监听回调（仅首次调用生效）
     */
    open fun startBillingConnection(act: Activity?) {
        // Only the first call with the flag on can connect.
        if (AppFeatureFlags.getInstance().secondSdkEnabled && firstLaunch) {
            if (act != null) {
                val connector = BillingConnector()
                // Owned purchases are processed only inside onReady, after setup succeeds. A
                // failed setup is silently ignored.
                connector.startConnection(act, object : BillingConnector.ConnectionCallback {
                    override fun onReady() {
                        // ✅ 连接成功后再执行 queryPurchases
                        connector.processOwnedPurchases(act)
                    }

                    override fun onSetupFailed(msg: String) {
                    }
                })
            }
            // This is cleared even when act was null, so a first call with a null activity means
            // later calls never connect.
            firstLaunch = false
        }
    }

    /**
     * 功能2：连接 Billing 后执行 restore
     */
    open fun consumePurchase(act: Activity?) {
        if (AppFeatureFlags.getInstance().secondSdkEnabled && act != null) {
            // Unlike startBillingConnection, this has no first-call guard, so each call opens a
            // fresh connector and processes pre-registered purchases again.
            val connector = BillingConnector()
            connector.startConnection(act, object : BillingConnector.ConnectionCallback {
                override fun onReady() {
                    // 连接成功后再执行 restore
                    connector.processPreRegisterPurchases(act)
                }

                override fun onSetupFailed(msg: String) {
                }
            })
        }
    }

    /**
     * 统一支付入口（跳转到 GoogleBillingV5Activity）
     * @param act 当前 Activity
     */
    open fun launchPayment(act: Activity)  {
        if (AppFeatureFlags.getInstance().secondSdkEnabled) {
            // 有二次 SDK，跳转到 GoogleBillingV5Activity
            GoogleBillingV5Activity.start(act)
        } else {
            // 二次 SDK 未启用，弹出提示
            ToastUtil.showCustomToast(act, StringDecoder.decode("", ""))
        }
    }

    /**
     * Both properties are lateinit, and reading them before this runs throws
     * UninitializedPropertyAccessException.
     */
    open fun prepare(act: Activity,
                bgOrderInfo: BGOrderInfo,
                roleInfo: BGRoleInfo) {
        this.orderInfo = bgOrderInfo
        this.roleInfo = roleInfo
    }

    open fun saveOrder(orderNo: String?) {
        if (!TextUtils.isEmpty(orderNo)) {
            // This mutates the shared orderInfo itself, so the stored record and the in-memory
            // order both carry the new number.
            orderInfo.qkOrderNo = orderNo
            val msg = "${StringDecoder.decode("", "")}${orderInfo}"
            val tag = StringDecoder.decode("", "")
            Log.d(tag, msg)
            val sp = SdkManager.getInstance().appContext.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE)
            // apply writes asynchronously, so the entry may not be on disk yet when this returns.
            sp.edit().putString(orderNo, orderInfo.toString()).apply()
        }
    }

    open fun loadOrder(orderNo: String?): BGOrderInfo? {
        val sp =
            SdkManager.getInstance().appContext.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE)
        // A missing key yields the empty default, so the method returns null.
        val json = sp.getString(orderNo, "")
        if (!TextUtils.isEmpty(json)) {
            val tag = StringDecoder.decode("", "")
            try {
                Log.d(tag, "${StringDecoder.decode("", "")}$json")
                // A parse failure is caught and logged, then falls through to return null.
                return Gson().fromJson(json, BGOrderInfo::class.java)
            } catch (e: Exception) {
                val msg = "${StringDecoder.decode("", "")}${e.message}"
                Log.e(StringDecoder.decode("", ""), msg)
            }
        }
        return null
    }

    open fun removeOrder(orderNo: String?) {
        if (!TextUtils.isEmpty(orderNo)) {
            val sp =
                SdkManager.getInstance().appContext.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE)
            // Removing an absent key leaves the preferences unchanged.
            sp.edit().remove(orderNo).apply()
        }
    }


}
