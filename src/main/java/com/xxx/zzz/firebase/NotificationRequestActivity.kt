/*
 * On API 33 and above, checkNotificationPermission starts this activity, which asks for a runtime
 * permission if it is not yet granted and then closes. The activity finishes straight away on
 * older versions or when the permission is already granted, and after any answer to the request.
 * It returns no result to the caller.
 */
package com.xxx.zzz.firebase

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.xxx.zzz.R
import com.xxx.zzz.base.BaseActivity
import app.util.StringDecoder

/**
 * 申请通知权限，Android 13及以上系统需申请通知权限
 */
class NotificationRequestActivity : BaseActivity() {

    companion object {
        /**
         * Passed with the request but not checked: onRequestPermissionsResult finishes for any
         * code.
         */
        private const val REQUEST_CODE = 240307
        private val TAG: String = StringDecoder.decode("", "")

        @JvmStatic
        fun checkNotificationPermission(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    // fails when the class is not present
                    Class.forName(StringDecoder.decode("", ""))
                    activity.startActivity(Intent(activity, NotificationRequestActivity::class.java))
                } catch (e: Exception) {
                    Log.d(StringDecoder.decode("", ""), "" + e.message)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set even though the activity closes as soon as the request completes.
        setContentView(R.layout.qg_activity_main)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotification()
        } else {
            finish()
        }
    }

    @RequiresApi(33)
    private fun requestNotification() {
        val checkPermission: Int = ContextCompat.checkSelfPermission(this, StringDecoder.decode("", ""))
        Log.d(TAG, StringDecoder.decode("", "") + checkPermission)
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, StringDecoder.decode("", ""))
            ActivityCompat.requestPermissions(this,
                    arrayOf(StringDecoder.decode("", "")),
                    REQUEST_CODE)
        } else {
            // Already granted, so no prompt is shown.
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Finishes whether the permission was granted or denied.
        finish()
    }
}
