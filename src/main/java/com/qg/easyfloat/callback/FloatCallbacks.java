/*
 * Receives lifecycle, click, touch and drag events for a floating view.
 */
package com.qg.easyfloat.callback;

import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * onResult may carry a null hint and view, unlike the other methods.
 */
public interface FloatCallbacks {
    void onResult(boolean result, @Nullable String hint, @Nullable View view);
    void onDismiss();
    void onViewShown(@NotNull View view);
    void onViewClick(@NotNull View view);
    void onViewTouch(@NotNull View view, @NotNull MotionEvent motionEvent);
    void onViewTouchEnd(@NotNull View view, @NotNull MotionEvent motionEvent);
    void onViewDrag(@NotNull View view);
}
