/*
 * Second confirmation step for deleting an account. A text watcher turns the confirm button on
 * only while the typed text equals the phrase in the hw_account_trash_content_confirm_input
 * string. Pressing confirm shows loading and starts a UserInfoPresenter request. The presenter
 * answers through onUserInfoLoaded or onUserInfoError. On success the fragment shows a toast
 * chosen by isFinalStep and logs out through SdkManager. Every outcome, cancel included, ends with
 * the Callback2 listener's onFinish.
 */
package com.xxx.zzz.account.destroy

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.util.StringDecoder
import com.app.mvp.MvpBaseFragment
import com.xxx.zzz.R
import com.xxx.zzz.SdkManager
import com.xxx.zzz.common.ToastUtil
import com.xxx.zzz.mvp.account.UserInfoPresenter

class DestroyConfirmFragment(
    private val isFinalStep: Boolean,
    private val listener: Callback2
) :
    MvpBaseFragment<UserInfoPresenter.View2, UserInfoPresenter>(), UserInfoPresenter.View2 {


    override fun initData() {

    }

    /**
     * Toast and logout need a host activity and are skipped when the fragment is detached, but
     * onFinish still runs.
     */
    override fun onUserInfoLoaded() {
        hideLoading()
        activity?.let {add->
            ToastUtil.showCustomToast(
                add,
                getString(if (isFinalStep) R.string.hw_account_trash_success_content_2 else R.string.hw_account_trash_success_content_1))
            SdkManager.getInstance().logout(add)
       }
        listener.onFinish()
    }
    /**
     * On failure the message is only logged. Loading is cleared and the flow is handed back
     * without logging out.
     */
    override fun onUserInfoError(message: String) {
        var reason = StringDecoder.decode("", "") + message
        Log.d(StringDecoder.decode("", ""), reason)
        hideLoading()
        listener.onFinish()
    }

    override fun initView(view: View) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener { onConfirmClicked(it) }
        view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener { onCancelClicked(it) }
        view.findViewById<EditText>(R.id.et_input)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The confirm button is enabled only when the typed text matches the confirmation phrase
            override fun afterTextChanged(s: Editable?) {
                (s?.toString() == getString(R.string.hw_account_trash_content_confirm_input))
                    ?.let { text_yes->
                        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.apply { isEnabled = text_yes }}
                    ?: run{ view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled = false }
            }
        })
    }

    /**
     * Passes this fragment as the View2 that receives the presenter's results.
     */
    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this);
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account_confirm
    }

    private fun onConfirmClicked(view: View) {
        showLoading()
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        // isFinalStep picks which request runs. Either one ends in onUserInfoLoaded or
        // onUserInfoError, and both clear the loading shown above.
        presenter.apply { if (isFinalStep) fetchUserDetail() else fetchUserInfo() }
    }
    private fun onCancelClicked(view: View) { listener.onFinish() }


    companion object {
    }
    /**
     * Implemented by the host to move on once this step ends, whether by success, error or cancel.
     */
    interface Callback2{ fun onFinish() }
}
