/*
 * Holds the ComposeEngine given to setEngine and reports every save outcome through the listener's
 * failure callback. That callback runs on the caller's thread before save returns.
 */
package com.qiniu.droid.shortvideo.compose;

import com.qiniu.droid.shortvideo.crypto.ComposeEngine;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

// Saving a composition to a file. The clips are the SDK's own items, which nothing here can decode, so a save with
// clips reports that no composer is at hand.
public class ExportController {
    public static final int ERROR_NOTHING_TO_SAVE = -1;
    public static final int ERROR_NO_COMPOSER = -2;

    private ComposeEngine engine;

    public void setEngine(ComposeEngine engine) {
        this.engine = engine;
    }

    /**
     * With no engine or an empty clip list the result is ERROR_NOTHING_TO_SAVE; with any clips at
     * all it is ERROR_NO_COMPOSER.
     */
    public void save(String outPath, PLVideoEncodeSetting videoEncodeSetting, PLVideoSaveListener videoSaveListener) {
        if (engine == null || engine.getItems().isEmpty()) {
            videoSaveListener.onSaveVideoFailed(ERROR_NOTHING_TO_SAVE);
            return;
        }
        videoSaveListener.onSaveVideoFailed(ERROR_NO_COMPOSER);
    }

    public void cancelSave() {
        // a save ends before it returns: nothing runs to be cancelled
    }

    /**
     * Drops only this controller's reference; the engine and its clips stay with whoever else
     * holds them.
     */
    public void release() {
        engine = null;
    }
}
