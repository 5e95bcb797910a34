/*
 * Supplies optional enter and exit animations for a view placed through a WindowManager, given its
 * layout params and an AnimatorConfig.
 */
package com.qg.easyfloat.callback;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.qg.easyfloat.config.AnimatorConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnimatorFactory {

    /**
     * A null return means no animator is supplied, so a caller must handle null.
     */
    @Nullable
    Animator createEnterAnimator(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull AnimatorConfig animatorConfig);
    @Nullable
    Animator createExitAnimator(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull AnimatorConfig animatorConfig);
}
