/*
 * JsBridge calls this on the WebView's thread; args is an empty object when the page sends none or
 * sends bad JSON.
 */
package com.braranex.reniart;

import org.json.JSONObject;

/** Receives the messages that the game page sends through {@link JsBridge}: an event name and its arguments. */
public interface JsMessageListener {

    void onMessage(String eventName, JSONObject args);
}
