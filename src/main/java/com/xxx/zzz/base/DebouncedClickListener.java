/*
 * Wraps a click listener and drops clicks that arrive within 1500 ms of the last accepted one.
 */
package com.xxx.zzz.base;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private final View.OnClickListener listener;

    public DebouncedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // The window runs from when the wrapped listener returns. If it returns at 10000 ms, a
        // click at 11000 is dropped and one at 11500 passes.
        if (currentClickTime - lastClickTime >= 1500) {
            listener.onClick(view);
            lastClickTime = System.currentTimeMillis();
        }
    }
}
