/*
 * Routes pay page navigation: URLs matching a pattern are parsed as intent URIs and launched,
 * while other URLs load in the WebView.
 */
package com.xxx.billing.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import app.util.StringDecoder;

class PayWebViewClient extends WebViewClient {


    private final Context context;

    public PayWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.matches(StringDecoder.decode("", ""))){
            try {
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory(StringDecoder.decode("", ""));
                // Clearing the component and selector leaves the intent resolved only by its
                // action, data and categories, not by a fixed target named in the URI.
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
            } catch (URISyntaxException|ActivityNotFoundException e) {
                Log.e(StringDecoder.decode("", ""),StringDecoder.decode("", "")+url,e);
            }
            // Returns true for every matched URL, so the WebView never loads it, even when parsing
            // or launch failed and was only logged.
            return true;
        }
        return false;
    }
}
