/*
 * Base activity that registers itself with the default EventBus in onCreate and unregisters in
 * onDestroy, so subclasses that override these must call super. It shows and dismisses a
 * WaitingDialog kept behind a weak reference, and offers finish helpers that set RESULT_OK,
 * RESULT_CANCELED or the custom RESULT_FAILED of -100 before closing. onMessageEvent, delivered on
 * the main thread, finishes the activity when a posted StringPair carries the matching key, so one
 * such post closes every registered instance.
 */
package com.xxx.zzz.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.qg.eventbus.EventBus
import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.common.ViewUtils
import com.xxx.zzz.dialog.WaitingDialog
import com.xxx.zzz.model2.StringPair
import app.util.StringDecoder
import java.lang.ref.WeakReference

abstract class BaseActivity : FragmentActivity() {
    /**
     * Weak reference lets the dialog be collected once it is no longer used; showLoading builds a
     * new one when get() returns null.
     */
    private var waitingDialogRef: WeakReference<WaitingDialog?>? = null
    private val TAG: String = StringDecoder.decode("", "")
    val RESULT_FAILED = -100
    fun dismissLoading() {
        try {
            // dismissAllowingStateLoss avoids the state-loss exception when dismissing after
            // onSaveInstanceState; anything else thrown is only logged.
            if (waitingDialogRef?.get() != null && waitingDialogRef?.get()?.dialog?.isShowing == true) {
                waitingDialogRef?.get()?.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            Log.e(TAG, StringDecoder.decode("", "") + e.message)
        }
    }

    /**
     * Same immediate dismissal as dismissLoading, with no delay applied here.
     */
    fun dismissLoadingDelayed() {
        try {
            if (waitingDialogRef?.get()?.dialog?.isShowing == true) {
                waitingDialogRef?.get()?.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            Log.e(TAG, StringDecoder.decode("", "") + e.message)
        }
    }

    protected open fun showToast(message: String?) {
        ToastUtil.showCustomToast(this, message)
    }

    protected open fun showLongToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    protected open fun showToast(id: Int) {
        showToast(getString(id))
    }

    /**
     * 展示loading.
     * @param message 提示信息
     */
    fun showLoading(message: String?) {
        try {
            // The existing dialog instance is reused while it is still reachable.
            if (waitingDialogRef?.get() == null) {
                waitingDialogRef = WeakReference(WaitingDialog.newInstance())
            }
            // Showing only when the dialog is absent or hidden prevents adding the fragment twice;
            // the message goes to show() as the fragment tag, not as displayed text.
            if (waitingDialogRef?.get()?.dialog == null || waitingDialogRef?.get()?.dialog?.isShowing == false) {
                waitingDialogRef?.get()?.show(supportFragmentManager, message)
            }
        } catch (e: Throwable) {
            Log.e(TAG, StringDecoder.decode("", "") + e.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setupFullScreen(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check keeps a second unregister from being attempted.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    open fun finishWithOK() {
        setResult(RESULT_OK)
        finish()
    }

    open fun finishWithOK(data: Intent?) {
        setResult(RESULT_OK, data)
        finish()
    }

    open fun finishWithFail() {
        setResult(RESULT_FAILED)
        finish()
    }

    open fun finishWithFail(error: String?) {
        val data = Intent()
        // The error text travels under this extra key together with RESULT_FAILED.
        data.putExtra(StringDecoder.decode("", ""), error)
        setResult(RESULT_FAILED, data)
        finish()
    }

    open fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onBackPressed() {
        // BackPressHelper gets first chance; returning true consumes the press.
        if (BackPressHelper.handleBackPress(this)) {
            return
        }
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(eventMsg: StringPair) {
        if (eventMsg.key.equals(StringDecoder.decode("", ""))) {
            finish()
        }
    }
}
