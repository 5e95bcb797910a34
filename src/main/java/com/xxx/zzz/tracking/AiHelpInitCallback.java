package com.xxx.zzz.tracking;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AiHelpInitCallback implements OnAIHelpInitializedCallback {

    public static final AiHelpInitCallback INSTANCE = new AiHelpInitCallback();

    private AiHelpInitCallback() {
        // 私有构造
    }
}
