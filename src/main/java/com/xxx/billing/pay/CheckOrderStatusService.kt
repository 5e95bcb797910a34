/*
 * Polls the server for the status of one game order each time the service is started with an order
 * id extra, and does this off the main thread. Each start command becomes a message on a private
 * background looper. The handler reads the id, posts a polling runnable to that same looper, and
 * then calls stopSelf for that start id. The runnable makes up to three status requests 1.5
 * seconds apart while the server answers 202. It reports the final result through the default
 * EventBus as a StringPair that carries the order id.
 */
package com.xxx.billing.pay

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import app.util.StringDecoder
import com.qg.eventbus.EventBus
import com.xxx.zzz.model2.StringPair
import com.xxx.zzz.network.ApiRequest
import com.xxx.zzz.network.HttpRequester
import org.json.JSONObject
import java.util.LinkedHashMap

class CheckOrderStatusService : Service() {

    private lateinit var looper: Looper
    private lateinit var serviceHandler: ServiceHandler

    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // a sticky restart comes with no Intent: nothing to poll
            (msg.obj as? Intent)?.let { dispatchIntent(it) }
            // stopSelf with this start id stops the service only if no later start has arrived,
            // and polling runnables posted during dispatch stay queued on the looper and run after
            // this message returns.
            stopSelf(msg.arg1)
        }
    }

    override fun onCreate() {
        val thread = HandlerThread(
            StringDecoder.decode("", ""), Process.THREAD_PRIORITY_BACKGROUND
        )
        thread.start()
        looper = thread.looper
        serviceHandler = ServiceHandler(looper)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val msg = serviceHandler.obtainMessage()
        msg.arg1 = startId
        msg.obj = intent
        serviceHandler.sendMessage(msg)
        // START_STICKY lets the system restart the service with a null Intent, which the handler
        // skips.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    }

    private fun dispatchIntent(intent: Intent) {
        val gameOrderId = intent.getStringExtra(
            StringDecoder.decode("", "")
        )
        pollOrderStatus(gameOrderId)
    }

    // Asks for the order status up to three times, retrying after a delay while the status is 202.
    private fun pollOrderStatus(gameOrderId: String?) {
        if (gameOrderId == null) return
        val seq = Handler(looper)
        seq.post(object : Runnable {
            var retries = 3
            override fun run() {
                // Worked trace: retries goes 3→2→1→0 across attempts at 0, 1.5 and 3 seconds, and
                // a 202 on the third attempt fails the retries > 0 check and falls into the else
                // branch.
                if (retries <= 0) return
                retries--
                val status = requestOrderStatus(gameOrderId)
                // A -1 from a failed or unparsable request, and a 0 from optInt when the nested
                // key is missing, both land in the else branch.
                when {
                    status == 200 -> {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        EventBus.getDefault().post(StringPair(StringDecoder.decode("", ""), gameOrderId))
                    }
                    status == 202 && retries > 0 -> {
                        seq.postDelayed(this, 1500)
                    }
                    status == 201 -> {
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + gameOrderId)
                    }
                    else -> {
                        EventBus.getDefault().post(StringPair(StringDecoder.decode("", ""), gameOrderId))
                        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    }
                }
            }
        })
    }

    private fun requestOrderStatus(gameOrderId: String): Int {
        val params = LinkedHashMap<String, Any>().apply {
            put(
                StringDecoder.decode("", ""), gameOrderId
            )
        }
        val raw = HttpRequester.getInstance()
            .sendRequest(
                StringDecoder.decode("", ""), ApiRequest.buildParams(params)
            )
        return try {
            // A null response becomes an empty string, which JSONObject rejects, so the exception
            // is caught and the method returns -1.
            val obj = JSONObject(raw?.toString().orEmpty())
            if (obj.has(StringDecoder.decode("", ""))) {
                obj.optJSONObject(
                    StringDecoder.decode("", "")
                )?.optInt(
                    StringDecoder.decode("", "")
                ) ?: -1
            } else -1
        } catch (_: Exception) {
            Log.w(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + raw)
            -1
        }
    }

    companion object
}
