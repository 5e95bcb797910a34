/*
 * Signals a cancel, a success with account, code and password, or an error with an int type.
 */
package com.xxx.zzz.login;

import org.jetbrains.annotations.NotNull;

public interface LoginStatusListener {
    void onCancel();
    void onSuccess2(@NotNull String account, @NotNull String code, @NotNull String password);
    void onError(@NotNull final String account, final int type);
}
