/*
 * A WebView for pay pages that turns on JavaScript and DOM storage and wires in the pay view and
 * chrome clients.
 */
package com.xxx.billing.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ChildWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public ChildWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); //开启本地存储
        // Both clients get this view's Context, and PayWebChromeClient later casts it to
        // HWPayActivity.
        this.setWebViewClient(new PayWebViewClient(context));
        this.setWebChromeClient(new PayWebChromeClient(context));
    }

}
