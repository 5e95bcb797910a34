/*
 * Wraps the Tapjoy SDK in one object. At load time it probes for the SDK class, and the currency,
 * level, segment and user-id calls return silently when it is missing. Each SDK callback goes
 * through a private proxy that usually logs the result and then forwards it to the caller's
 * listener, if one was given. requestPlacement sets the activity, builds the placement and asks
 * for content only while Tapjoy is connected. When Tapjoy is not connected, it reports a failure
 * to the listener itself.
 */
package com.xxx.zzz.ads

import android.app.Activity
import android.util.Log
import com.tapjoy.TJActionRequest
import com.tapjoy.TJAwardCurrencyListener
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEarnedCurrencyListener
import com.tapjoy.TJEntryPoint
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJSegment
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import app.util.StringDecoder

/**
 * TapJoy SDK 接入封装，统一管理广告位请求、虚拟货币和用户信息设置。
 */
object TapjoyHelper {
    private var connectListener: TJConnectListener? = null

    /**
     * Evaluated once, when the object is initialized: if Class.forName throws any Exception the
     * probe logs and yields false, so every method that checks this flag becomes a no-op.
     */
    private var sdkAvailable: Boolean = try {
        Class.forName(StringDecoder.decode("", ""))
        true
    } catch (e: Exception) {
        Log.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        false
    }

    fun setMaxLevel(level: Int) {
        if (!sdkAvailable) return
        Tapjoy.setMaxLevel(level)
    }

    fun awardCurrency(currency: Int, listener: TJAwardCurrencyListener?) {
        if (!sdkAvailable) return
        Tapjoy.awardCurrency(currency, AwardCurrencyCallback(listener))
    }

    fun spendCurrency(currency: Int, listener: TJSpendCurrencyListener?) {
        if (!sdkAvailable) return
        Tapjoy.spendCurrency(currency, SpendCurrencyCallback(listener))
    }

    fun requestPlacement(
        activity: Activity,
        placementName: String,
        listener: TJPlacementListener?,
        entryPoint: TJEntryPoint?
    ) {
        // The activity is handed to Tapjoy on every request, before the placement is created.
        Tapjoy.setActivity(activity)
        // The caller's listener is wrapped even when null; the proxy then drops each event.
        val placement = Tapjoy.getPlacement(placementName, PlacementListenerProxy(listener))
        if (Tapjoy.isConnected()) {
            // The entry point is optional and must be set before requestContent is called.
            if (entryPoint != null) {
                placement.setEntryPoint(entryPoint)
            }
            placement.requestContent()
        } else {
            Log.w(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            // Not connected and no listener: the failure is only logged and the method returns.
            if (listener == null) return
            // A TJError with code -1 is built here, so the caller gets the same onRequestFailure
            // callback it would get from a real SDK failure.
            listener.onRequestFailure(placement, TJError(-1, StringDecoder.decode("", "")))
        }
    }

    fun setConnectListener(listener: TJConnectListener) {
        connectListener = listener
    }

    fun setEarnedCurrencyListener(listener: TJEarnedCurrencyListener?) {
        if (!sdkAvailable) return
        // The caller's listener is captured in the lambda; with a null listener, each
        // earned-currency event is still logged.
        Tapjoy.setEarnedCurrencyListener(TJEarnedCurrencyListener { currency, amount ->
            notifyEarnedCurrency(listener, currency, amount)
        })
    }

    /**
     * Logs the award result as currency, then the decoded separator, then amount, before
     * forwarding; a null listener means the result is only logged.
     */
    private class AwardCurrencyCallback(private val listener: TJAwardCurrencyListener?) : TJAwardCurrencyListener {
        override fun onAwardCurrencyResponse(currency: String, amount: Int) {
            Log.i(
                StringDecoder.decode("", ""),
                currency + StringDecoder.decode("", "") + amount
            )
            listener?.onAwardCurrencyResponse(currency, amount)
        }

        override fun onAwardCurrencyResponseFailure(error: String) {
            Log.i(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + error
            )
            listener?.onAwardCurrencyResponseFailure(error)
        }
    }

    /**
     * Same as the award callback, but for spend results; failures are logged with the error text
     * appended.
     */
    private class SpendCurrencyCallback(private val listener: TJSpendCurrencyListener?) : TJSpendCurrencyListener {
        override fun onSpendCurrencyResponse(currency: String, amount: Int) {
            Log.i(
                StringDecoder.decode("", ""),
                currency + StringDecoder.decode("", "") + amount
            )
            listener?.onSpendCurrencyResponse(currency, amount)
        }

        override fun onSpendCurrencyResponseFailure(error: String) {
            Log.i(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + error
            )
            listener?.onSpendCurrencyResponseFailure(error)
        }
    }

    /**
     * A pure pass-through with no logging: each event and its nullable arguments reach the caller
     * unchanged, or go nowhere when the listener is null.
     */
    private class PlacementListenerProxy(private val listener: TJPlacementListener?) : TJPlacementListener {
        override fun onContentReady(placement: TJPlacement?) {
            listener?.onContentReady(placement)
        }

        override fun onContentShow(placement: TJPlacement?) {
            listener?.onContentShow(placement)
        }

        override fun onContentDismiss(placement: TJPlacement?) {
            listener?.onContentDismiss(placement)
        }

        override fun onRequestSuccess(placement: TJPlacement?) {
            listener?.onRequestSuccess(placement)
        }

        override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
            listener?.onRequestFailure(placement, error)
        }

        override fun onClick(placement: TJPlacement?) {
            listener?.onClick(placement)
        }

        override fun onPurchaseRequest(
            placement: TJPlacement?,
            request: TJActionRequest?,
            productId: String?
        ) {
            listener?.onPurchaseRequest(placement, request, productId)
        }

        override fun onRewardRequest(
            placement: TJPlacement?,
            request: TJActionRequest?,
            itemId: String?,
            quantity: Int
        ) {
            listener?.onRewardRequest(placement, request, itemId, quantity)
        }
    }

    private class CurrencyBalanceListenerProxy(
        private val listener: TJGetCurrencyBalanceListener?
    ) : TJGetCurrencyBalanceListener {
        override fun onGetCurrencyBalanceResponse(currency: String, balance: Int) {
            // The message joins the decoded prefix, the currency, ":" and the balance, so currency
            // "gold" with balance 120 yields the prefix followed by "gold:120".
            Log.i(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + currency + ":" + balance
            )
            listener?.onGetCurrencyBalanceResponse(currency, balance)
        }

        override fun onGetCurrencyBalanceResponseFailure(error: String) {
            Log.i(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + error
            )
            listener?.onGetCurrencyBalanceResponseFailure(error)
        }
    }

    /**
     * Logs at debug level rather than info, then forwards; the failure error may be null and is
     * appended as it is.
     */
    private class SetUserIdListenerProxy(private val listener: TJSetUserIDListener?) : TJSetUserIDListener {
        override fun onSetUserIDSuccess() {
            Log.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            listener?.onSetUserIDSuccess()
        }

        override fun onSetUserIDFailure(error: String?) {
            Log.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + error
            )
            listener?.onSetUserIDFailure(error)
        }
    }

    private fun notifyEarnedCurrency(listener: TJEarnedCurrencyListener?, currency: String, amount: Int) {
        // Built as prefix + amount + " " + currency, so amount 5 of "gems" logs the prefix
        // followed by "5 gems".
        val message = StringDecoder.decode("", "") + amount + " " + currency
        Log.i(StringDecoder.decode("", ""), message)
        listener?.onEarnedCurrency(currency, amount)
    }

    fun getCurrencyBalance(listener: TJGetCurrencyBalanceListener?) {
        // Without the SDK the listener is never called, so a caller waiting for a balance gets no
        // reply.
        if (!sdkAvailable) return
        Tapjoy.getCurrencyBalance(CurrencyBalanceListenerProxy(listener))
    }

    fun setUserSegment(segment: TJSegment) {
        // The segment is passed straight to Tapjoy, with no proxy and no logging.
        if (!sdkAvailable) return
        Tapjoy.setUserSegment(segment)
    }

    fun setUserId(userId: String, listener: TJSetUserIDListener?) {
        if (!sdkAvailable) return
        // The id goes to Tapjoy unchanged; success or failure comes back through the logging
        // proxy.
        Tapjoy.setUserID(userId, SetUserIdListenerProxy(listener))
    }
}
