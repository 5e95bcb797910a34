/*
 * Maps a Context to an integer code chosen by the implementer.
 */
package com.qg.easyfloat.callback;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ContextCodeProvider {
    int getCode(@NotNull Context context);
}
