package com.xxx.zzz.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginCallback {
    void onSuccess(@NotNull String type, @NotNull String msg, @Nullable String uid, @Nullable String accessToken);
    void onFailure(@NotNull String uid, int code);
}
