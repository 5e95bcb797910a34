/*
 * Reports a login outcome: success with the credentials and optional codes, or an error with an
 * int type.
 */
package com.xxx.zzz.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginCallback {
    void onLoginSuccess(@NotNull String email, @NotNull String password, @Nullable String code, @Nullable String inviteCode);
    void onError(@NotNull String email, int type);
}
