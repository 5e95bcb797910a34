/*
 * Callback pair that receives either a successful response or an ApiException2.
 */
package com.xxx.zzz.network;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback<T> {
    void onSuccess(T response);
    void onFailed(@NotNull ApiException2 e);
}
