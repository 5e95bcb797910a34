/*
 * Turns each call from page script into an event name plus a JSONObject and hands both to the
 * listener on the WebView's UI thread. The hand-off is needed because @JavascriptInterface methods
 * run on a thread that the WebView owns, not on the UI thread.
 */
package com.braranex.reniart;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/** The JavaScript interface of the game page: hands each message on to the listener on the WebView's thread. */
public class JsBridge {

    private final WebView webView;
    private final JsMessageListener listener;

    public JsBridge(WebView webView, JsMessageListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void postMessage(final String eventName, String args) {
        JSONObject json;
        try {
            // Null, empty or unparsable args all become an empty object, so the listener never
            // receives null arguments.
            json = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        final JSONObject message = json;
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessage(eventName, message);
            }
        });
    }
}
