/*
 * Front object for composing items into a video: one ComposeEngine is built and handed to both a
 * preview controller and an export controller, so both work on the same item list. Item edits and
 * duration go straight to the engine, while preview and save calls are forwarded to their
 * controller.
 */
package com.qiniu.droid.shortvideo.compose;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.qiniu.droid.shortvideo.crypto.ComposeEngine;
import com.qiniu.pili.droid.shortvideo.PLComposeItem;
import com.qiniu.pili.droid.shortvideo.PLPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.core.ContextHolder;

public class ComposeManager {
    private ComposeEngine engine;
    private PreviewController previewController;
    private ExportController exportController;

    public ComposeManager(Context context) {
        // The application context is registered globally before any engine or controller is built.
        ContextHolder.init(context);
        engine = new ComposeEngine();
        previewController = new PreviewController();
        // Both controllers get the same engine instance, so items added here appear in both
        // preview and export.
        previewController.setEngine(engine);
        exportController = new ExportController();
        exportController.setEngine(engine);
    }

    public void addItem(PLComposeItem item) {
        engine.addItem(item);
    }

    public void removeItem(PLComposeItem item) {
        engine.removeItem(item);
    }

    public void release() {
        // Controllers are released before the engine they both hold.
        previewController.release();
        exportController.release();
        engine.release();
    }

    public void save(String outPath, PLVideoEncodeSetting videoEncodeSetting, PLVideoSaveListener videoSaveListener) {
        // Preview is stopped first so export does not run alongside preview on the shared engine.
        previewController.stopPreview();
        exportController.save(outPath, videoEncodeSetting, videoSaveListener);
    }

    public long getDuration() {
        // Reflects whatever items are currently in the engine.
        return engine.getDuration();
    }

    public void cancelSave() {
        exportController.cancelSave();
    }

    public void setPreviewListener(PLPreviewListener previewListener) {
        previewController.setPreviewListener(previewListener);
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewController.setPreviewTexture(surfaceTexture);
    }

    public void setPreviewSurface(Surface surface, boolean shouldRelease) {
        previewController.setPreviewSurface(surface, shouldRelease);
    }

    public void setPreviewSize(int width, int height) {
        previewController.setPreviewSize(width, height);
    }

    public void setPreviewMirror(boolean mirror) {
        previewController.setPreviewMirror(mirror);
    }

    public void setPlaybackPosition(long position) {
        previewController.setPlaybackPosition(position);
    }

    public void pausePreview() {
        previewController.pausePreview();
    }

    public void resumePreview() {
        previewController.resumePreview();
    }

    public void startPreview() {
        previewController.startPreview();
    }

    public void stopPreview() {
        previewController.stopPreview();
    }
}
