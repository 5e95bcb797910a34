/*
 * Every method locks the engine, so clips can be added and removed from several threads. getItems
 * returns a copy, so callers iterate without holding the lock and cannot change the engine's own
 * list.
 */
package com.qiniu.droid.shortvideo.crypto;

import com.qiniu.pili.droid.shortvideo.PLComposeItem;

import java.util.ArrayList;
import java.util.List;

// The clips of a composition, in play order
public class ComposeEngine {
    private final List<PLComposeItem> items = new ArrayList<>();

    public synchronized void addItem(PLComposeItem item) {
        items.add(item);
    }

    public synchronized void removeItem(PLComposeItem item) {
        // addItem allows duplicates, and List.remove drops only the first item equal to the
        // argument.
        items.remove(item);
    }

    public synchronized List<PLComposeItem> getItems() {
        return new ArrayList<>(items);
    }

    /** Length of the composition, in milliseconds. */
    public synchronized long getDuration() {
        long duration = 0;
        for (PLComposeItem item : items) {
            // Sums the clip lengths: clips of 3000 and 2000 ms give 5000, and no clips give 0.
            duration += item.getDurationMs();
        }
        return duration;
    }

    public synchronized void release() {
        items.clear();
    }
}
