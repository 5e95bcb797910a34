/*
 * Shows short toasts. A live activity gets a custom layout centered on screen, and a null,
 * destroyed or finishing activity gets a plain toast on the SDK application context. The
 * resource-id overload resolves the string first and then takes the same route.
 */
package com.xxx.zzz.common

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager

object ToastUtil {
    private fun showToast(message: String?) {
        // Null or empty messages are dropped, and so are all messages while the SDK has no
        // application context, so nothing is shown in those cases.
        if (message == null || (TextUtils.isEmpty(message) or (SdkManager.getInstance().appContext == null))) {
            return
        }
        Toast.makeText(SdkManager.getInstance().appContext, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(activity: Activity?, @StringRes resId: Int) {
        // A null activity yields a null message, which the plain-toast fallback then drops without
        // showing anything.
        val ggToastLastMessage = if (activity != null) activity.getString(resId) else null
        showCustomToast(activity, ggToastLastMessage)
    }

    fun showCustomToast(activity: Activity?, message: String?) {
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            showToast(message)
            return
        }
        val inflater: View =
            View.inflate(activity, R.layout.qg_toast, activity.findViewById<ViewGroup>(R.id.toast_layout))
        val text: TextView = inflater.findViewById(android.R.id.message)!!
        text.text = message
        val toast = Toast(activity.applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = inflater
        toast.show()
    }
}
