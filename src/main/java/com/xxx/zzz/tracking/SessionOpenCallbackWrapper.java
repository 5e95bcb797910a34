/*
 * Wraps an AIHelp session-opened listener and forwards each notification to it; a null wrapped
 * listener turns the call into a no-op.
 */
package com.xxx.zzz.tracking;

import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;

public final class SessionOpenCallbackWrapper implements OnAIHelpSessionOpenCallback {

    public final OnAIHelpSessionOpenCallback callback;

    public SessionOpenCallbackWrapper(OnAIHelpSessionOpenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAIHelpSessionOpened() {
        if (callback != null) {
            callback.onAIHelpSessionOpened();
        }
    }
}
