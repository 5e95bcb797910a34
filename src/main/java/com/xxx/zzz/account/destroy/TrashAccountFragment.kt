/*
 * First screen of the account-deletion flow. Its two buttons only forward the choice to the
 * Listener passed in the constructor, which decides what happens next. Back presses are not
 * blocked.
 */
package com.xxx.zzz.account.destroy

import android.view.View
import android.widget.Button
import com.xxx.zzz.R
import com.xxx.zzz.base.BaseLoadingFragment

class TrashAccountFragment(
    private val listener: Listener
) : BaseLoadingFragment() {
    override fun initData() {
    }

    override fun initView(view: View) {
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener{ onYesClicked(it)}
        view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {onNoClicked(it)}
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account
    }
    override fun blocksBackPress() = false
    private fun onYesClicked(view: View) { listener.onConfirm() }
    private fun onNoClicked(view: View) { listener.onCancel() }

    /**
     * Supplied by the host: onConfirm is called by the yes button and onCancel by the no button.
     */
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
