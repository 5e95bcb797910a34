/*
 * Builds and shows a modal dialog from the confirm layout, with the caller's title and message
 * text and a left button that closes it. The object keeps no state, so each call inflates a new
 * view and creates a new Dialog with the activity-dialog style.
 */
package com.xxx.zzz.common

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.xxx.zzz.R

object ConfirmDialog {
    private fun dismissDialog(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    fun showConfirmDialog(context: Context, title: String, message: String) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.qg_dialog_with_confirm, null) as View
        // The non-null assertions throw if the inflated layout lacks any of these three ids.
        val titleView: TextView = inflate.findViewById(R.id.dialog_txt_title)!!
        val messageView: TextView = inflate.findViewById(R.id.dialog_txt_message)!!
        val leftButton: Button = inflate.findViewById(R.id.dialog_left_btn)!!
        titleView.text = title
        messageView.text = message
        val dialog = Dialog(context, R.style.hw_activityDialog)
        dialog.setContentView(inflate)
        leftButton.setOnClickListener { view: View? ->
            dismissDialog(
                dialog,
                view
            )
        }
        dialog.show()
    }
}
