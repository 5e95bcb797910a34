/*
 * Single callback that passes Adjust's new attribution object when it changes.
 */
package com.xxx.zzz.listener;

import com.adjust.sdk.AdjustAttribution;

/**
 * Told when Adjust reports a changed attribution.
 */
public interface IAdjustListener {

    void onAttributionChanged(AdjustAttribution attribution);
}
