/*
 * Declares the single callback through which a floating menu reports a tapped item.
 */
package com.xxx.zzz.config;

import android.view.View;

/**
 * Told which floating-menu item (1..4) was tapped.
 */
public interface ViewListener {

    void onViewEvent(View view, short event);
}
