/*
 * The callback lives in one static field, read through getInitCallback, which returns null while
 * none is stored.
 */
package com.xxx.zzz;

/**
 * Holds the game's callback for the end of the Adjust set-up (none unless the game sets one).
 */
public class AdjustManager {

    /** Told when Adjust has been set up. */
    public interface InitCallback {
        void onInitFinish();
    }

    private static InitCallback initCallback;

    public static InitCallback getInitCallback() {
        return initCallback;
    }
}
