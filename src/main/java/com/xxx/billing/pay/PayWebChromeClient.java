/*
 * Handles popup windows from pay pages by showing the host activity's child WebView and handing it
 * back as the new window, and hides a child view when it is closed.
 */
package com.xxx.billing.pay;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xxx.zzz.pay.activity.HWPayActivity;

public class PayWebChromeClient extends WebChromeClient {

    private final Context context;

    public PayWebChromeClient(Context context) {
        this.context = context;

    }

    @Override
    public void onCloseWindow(WebView webView) {
        if (webView != null && webView instanceof ChildWebView) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The Context must be an HWPayActivity, otherwise this cast throws ClassCastException.
        HWPayActivity payActivity = (HWPayActivity) context;
        payActivity.childWebView.setVisibility(View.VISIBLE);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(payActivity.childWebView);
        // Sending the message completes the transport, and returning true tells the WebView that a
        // window was created.
        resultMsg.sendToTarget();
        return true;
    }
}
