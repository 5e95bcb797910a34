/*
 * Sends a heartbeat POST through ApiRequest.postAsync once a minute, using a Handler on the main
 * looper. start removes any pending tick before posting a new one 60000 ms ahead, so calling it
 * twice still leaves a single chain. stop removes the pending tick, which ends the chain. Each
 * tick calls sendHeartbeat and then posts itself again, and HeartbeatCallback only logs the
 * result.
 */
package com.xxx.zzz.network

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.util.StringDecoder
import org.json.JSONObject

object HeartbeatScheduler {

    /**
     * Bound to the main looper, so tickTask and sendHeartbeat run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    fun start() {
        handler.removeCallbacks(tickTask)
        handler.postDelayed(tickTask, 60000)
    }

    fun stop() {
        handler.removeCallbacks(tickTask)
    }


    private var started = false

    // Sends a heartbeat and reschedules itself every minute
    private val tickTask = object : Runnable {
        override fun run() {
            sendHeartbeat()
            handler.postDelayed(this, 60000)
        }
    }


    private fun sendHeartbeat() {
        if (started) return
        val cb = HeartbeatCallback()
        ApiRequest.postAsync(StringDecoder.decode("", ""), null, cb)
    }

    private class HeartbeatCallback : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            Log.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }

        override fun onFailed(error: ApiException2) {
            val Tag = StringDecoder.decode("", "")
            val message = error.message
            Log.w(Tag, message ?: StringDecoder.decode("", ""))
        }
    }
}
