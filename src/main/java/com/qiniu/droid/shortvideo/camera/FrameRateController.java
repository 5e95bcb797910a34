/*
 * Thins a frame stream toward a target rate. Each call counts one frame; about once per second the
 * measured rate sets a drop ratio, and an accumulator then rejects one frame per ratio's worth of
 * calls.
 */
package com.qiniu.droid.shortvideo.camera;

import com.qiniu.droid.shortvideo.util.Logger;

public final class FrameRateController {
    private int targetFps = 30;
    /**
     * Negative means keep every frame; otherwise one frame in every dropRatio is dropped.
     */
    private float dropRatio = -1.0f;
    private float frameAccumulator = 0.0f;
    private long frameCount = 0;
    private long lastTimeMillis = 0;

    public boolean shouldKeepFrame() {
        ++frameCount;
        long curr = System.currentTimeMillis();
        if (frameCount != 0) {
            long diff = curr - lastTimeMillis;
            // Recompute the ratio about once per second from the measured frame rate
            if (diff > 1000) {
                // Example: 61 frames in 1016 ms gives 61000 / 1016 = 60 by integer division; with
                // target 30 the ratio is 60 / 30 = 2, dropping every second frame. On the first
                // call lastTimeMillis is 0, so fps comes out 0 and only the window starts.
                int fps = Math.round((frameCount * 1000) / diff);
                lastTimeMillis = curr;
                frameCount = 0;

                if (fps <= targetFps) {
                    dropRatio = -1.0f;
                } else {
                    dropRatio = (float) fps / (fps - targetFps);
                }

                Logger.INSTANCE.debug(StringCipher.INSTANCE.decrypt("", ""),
                        StringCipher.INSTANCE.decrypt("", "") + fps
                                + StringCipher.INSTANCE.decrypt("", "") + dropRatio);
            }
        }

        if (dropRatio < 0.0f) {
            return true;
        }

        // one frame in every dropRatio frames is the surplus over the target rate
        frameAccumulator += 1.0f;
        if (frameAccumulator >= dropRatio) {
            // Subtracting instead of zeroing keeps the remainder, so a ratio of 2.5 drops two
            // frames in every five.
            frameAccumulator -= dropRatio;
            return false;
        }

        return true;
    }

    /**
     * Takes effect at the next one-second recompute; the current ratio stays until then.
     */
    public void setTargetFps(int targetFps) {
        this.targetFps = targetFps;
        Logger.INSTANCE.info(StringCipher.INSTANCE.decrypt("", ""),
                StringCipher.INSTANCE.decrypt("", "") + this.targetFps);
    }
}
