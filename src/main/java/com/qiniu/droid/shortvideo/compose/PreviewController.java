/*
 * Keeps the engine, the output target and the play state that the start, pause, resume and stop
 * calls move between. A preview can start only when there is an engine and either a SurfaceTexture
 * or a Surface. The two targets replace each other. A Surface is released here only when it was
 * handed over with shouldRelease set; otherwise the reference is just dropped.
 */
package com.qiniu.droid.shortvideo.compose;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.qiniu.droid.shortvideo.crypto.ComposeEngine;
import com.qiniu.pili.droid.shortvideo.PLPreviewListener;

// Preview state of a composition: its output target, size, mirroring, play state and position
public class PreviewController {
    private ComposeEngine engine;
    private PLPreviewListener previewListener;
    private SurfaceTexture previewTexture;
    private Surface previewSurface;
    private boolean releaseSurface;
    private int previewWidth;
    private int previewHeight;
    private boolean mirror;
    private long positionMs;
    private boolean previewing;
    private boolean paused;

    public void setEngine(ComposeEngine engine) {
        this.engine = engine;
    }

    public void setPreviewListener(PLPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Setting a texture first drops any earlier Surface, releasing it if this controller owned it.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        releaseOwnedSurface();
        previewTexture = surfaceTexture;
    }

    public void setPreviewSurface(Surface surface, boolean shouldRelease) {
        releaseOwnedSurface();
        previewTexture = null;
        previewSurface = surface;
        releaseSurface = shouldRelease;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setPreviewMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** Moves the preview to the given time of the composition, in milliseconds. */
    public void setPlaybackPosition(long position) {
        long duration = engine != null ? engine.getDuration() : 0;
        // Clamps the position to 0..duration. With clips of 3000 and 2000 ms, 7000 becomes 5000
        // and -10 becomes 0. With no engine, every position becomes 0.
        positionMs = Math.max(0, Math.min(position, duration));
    }

    public void startPreview() {
        // Without an engine or a target the call does nothing, and previewing stays false.
        if (engine == null || (previewTexture == null && previewSurface == null)) {
            return;
        }
        previewing = true;
        paused = false;
    }

    public void pausePreview() {
        // Pause and resume change state only while previewing, so both are ignored before
        // startPreview and after stopPreview.
        if (previewing) {
            paused = true;
        }
    }

    public void resumePreview() {
        if (previewing) {
            paused = false;
        }
    }

    public void stopPreview() {
        previewing = false;
        paused = false;
        // The position goes back to 0, so the next startPreview begins from the start.
        positionMs = 0;
    }

    public void release() {
        stopPreview();
        releaseOwnedSurface();
        previewTexture = null;
        previewListener = null;
        engine = null;
    }

    private void releaseOwnedSurface() {
        if (previewSurface != null && releaseSurface) {
            previewSurface.release();
        }
        previewSurface = null;
        releaseSurface = false;
    }
}
