/*
 * Shows each notice held in UserSession as a title radio button above a WebView, and loads the
 * checked notice's HTML into that WebView. onCreate finds and configures the WebView before it
 * builds the buttons and loads the first notice, and onDestroy blanks and then destroys it.
 */
package com.xxx.zzz.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.util.StringDecoder
import com.xxx.zzz.base.BaseActivity
import com.xxx.zzz.config.UserSession
import com.xxx.zzz.R

class NoticeActivity : BaseActivity() {
    private var webView: WebView? = null
    private val baseUrl = StringDecoder.decode("", "")

    private fun loadNotice(index: Int) {
        // An index past the end of the list does nothing, so an empty notice list leaves the
        // WebView blank.
        if (index >= UserSession.notices.size) {
            return
        }
        // The notice content is passed in as a string, and the two decoded values fill the MIME
        // type and encoding arguments.
        webView?.loadDataWithBaseURL(
            "",
            UserSession.notices[index].content,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            null
        )
    }

    private fun addTitleButton(rg: LinearLayout, index: Int, name: String) {
        val view = View.inflate(this, R.layout.qg_view_notice_title, null)
        val rb = view as RadioButton
        // This is checked before the listener is attached, so it loads nothing; onCreate calls
        // loadNotice(0) itself.
        if (index == 0) {
            rb.isChecked = true
        }
        rb.text = name.trim()
        // The index is stored as both the id and the tag, and the listener reads the tag back to
        // choose which notice to load.
        rb.id = index
        rb.tag = index
        rb.setOnCheckedChangeListener { v, isChecked ->
            if (isChecked) {
                val tag: Int = v.tag as Int
                loadNotice(tag)
            }
        }
        val layoutParams =
            RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, 0)
        rg.addView(view, layoutParams)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView.apply {
            this?.settings?.cacheMode=WebSettings.LOAD_NO_CACHE
            // With JavaScript enabled, scripts in the notice HTML can run.
            this?.settings?.javaScriptEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)
        webView = findViewById<WebView>(R.id.noticeWebview)
        val flBlack: View? = findViewById(R.id.flBlack)
        flBlack?.setOnClickListener {
            this.finish()
        }
        initWebView()

        val size = UserSession.notices.size
        // All buttons go into the same ll_type container, in the order of the notice list.
        for (i in 0 until size) {
            val rg = findViewById<View>(R.id.ll_type) as LinearLayout
            addTitleButton(rg, i, UserSession.notices[i].title)
        }
        loadNotice(0)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The page is replaced with empty content before the history is cleared and the WebView is
        // destroyed.
        webView?.loadDataWithBaseURL(
            null, "", StringDecoder.decode("", ""), StringDecoder.decode("", ""), null
        )
        webView?.clearHistory()
        webView?.destroy()
    }
}
