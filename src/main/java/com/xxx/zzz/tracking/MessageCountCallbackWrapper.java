/*
 * Wraps an AIHelp unread-message listener and forwards each unread count to it. The call is
 * dropped when the wrapped listener is null.
 */
package com.xxx.zzz.tracking;

import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public final class MessageCountCallbackWrapper implements OnMessageCountArrivedCallback {

    public final OnMessageCountArrivedCallback callback;

    public MessageCountCallbackWrapper(OnMessageCountArrivedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMessageCountArrived(int unreadCount) {
        if (callback != null) {
            callback.onMessageCountArrived(unreadCount);
        }
    }
}
