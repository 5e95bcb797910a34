package com.xxx.zzz.login;

import org.jetbrains.annotations.NotNull;

public interface LoginStatusListener {
    void onFinish();
    void onSuccess(@NotNull String type, @NotNull String uid, @NotNull String msg);
    void onFailure(@NotNull final String code, final int status);
}
