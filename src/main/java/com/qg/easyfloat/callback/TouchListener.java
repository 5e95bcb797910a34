/*
 * Receives raw MotionEvent objects from a touch source.
 */
package com.qg.easyfloat.callback;

import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public interface TouchListener {

    void onTouch(@NotNull MotionEvent motionEvent);
}
