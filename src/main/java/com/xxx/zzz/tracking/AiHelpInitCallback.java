/*
 * Singleton listener for the AIHelp SDK's initialization result; it only writes the success flag
 * and the message to the debug log and keeps no state.
 */
package com.xxx.zzz.tracking;

import android.util.Log;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import app.util.StringDecoder;

public final class AiHelpInitCallback implements OnAIHelpInitializedCallback {

    public static final AiHelpInitCallback INSTANCE = new AiHelpInitCallback();

    private AiHelpInitCallback() {
        // 私有构造
    }

    @Override
    public void onAIHelpInitialized(boolean isSuccess, String message) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isSuccess + message);
    }
}
