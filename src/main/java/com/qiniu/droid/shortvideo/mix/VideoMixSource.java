/*
 * Decodes one mix item's video into a SurfaceTexture and draws the newest frame, scaled to the
 * item's rectangle, onto another texture at that rectangle's position. The constructor sets up the
 * overlay filter, the texture, the surface and the extractor. startDecoding then feeds frames to
 * the surface through a MediaDecoder. applyOverlay, called for each output frame, latches the
 * newest frame through updateAndDraw and composites it. The external-texture and scale filters are
 * built lazily on the first draw, so drawing must run on the thread that holds the GL context.
 * setOutputTarget must come before startDecoding, because the listener is handed to the decoder
 * only when decoding starts.
 */
package com.qiniu.droid.shortvideo.mix;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.view.Surface;

import com.qiniu.droid.shortvideo.decode.MediaDecoder;
import com.qiniu.droid.shortvideo.render3.BitmapFilter;
import com.qiniu.droid.shortvideo.render3.ExternalOesFilter;
import com.qiniu.droid.shortvideo.render3.OffscreenFilter;
import com.qiniu.droid.shortvideo.util.DeviceUtils;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.droid.shortvideo.util.MediaUtils;
import app.util.StringDecoder;
import com.qiniu.pili.droid.shortvideo.PLVideoMixItem;

import java.io.IOException;

public class VideoMixSource {
    private static String TAG;

    private PLVideoMixItem mixItem;

    private MediaExtractor extractor;
    private MediaDecoder decoder;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private ExternalOesFilter textureFilter;
    private BitmapFilter overlayFilter;
    private OffscreenFilter scaleFilter;

    private int textureId;
    /**
     * Refilled by getTransformMatrix on every updateAndDraw as the 4x4 texture transform for the
     * latest frame.
     */
    private float[] texMatrix = new float[16];

    /**
     * Encoded frame size read from the file. It sizes the external-texture pass and, swapped for
     * rotated videos, the display-mode scaling.
     */
    private int sourceWidth;
    private int sourceHeight;

    /**
     * Size of the item's target rectangle in output pixels; the scale pass and the overlay both
     * work at this size.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Passed to the decoder only in startDecoding, so replacing it later does not reach a decoder
     * that has already started.
     */
    private MediaDecoder.FrameListener outputTarget;

    public VideoMixSource(PLVideoMixItem mixItem, int surfaceWidth, int surfaceHeight) {
        this.mixItem = mixItem;

        Rect rect = mixItem.getVideoRect();
        videoWidth = rect.width();
        videoHeight = rect.height();

        // Converts the rectangle's top-left-origin pixel edges into fractions measured from the
        // bottom-left: with a 720x1280 surface and a rect from (0,0) to (360,640), left is 0 and
        // bottom is (1280-640)/1280 = 0.5.
        float left = (float) rect.left / surfaceWidth;
        float bottom = (float) (surfaceHeight - rect.bottom) / surfaceHeight;
        overlayFilter = new BitmapFilter(videoWidth, videoHeight);
        overlayFilter.setOffset(left, bottom);
        overlayFilter.setFlipped(true);
        overlayFilter.setIntensity(1.0f);
        overlayFilter.setMirrored(true);
        overlayFilter.setSurfaceSize(surfaceWidth, surfaceHeight);
        overlayFilter.initialize();

        sourceWidth = MediaUtils.getVideoWidth(mixItem.getVideoPath());
        sourceHeight = MediaUtils.getVideoHeight(mixItem.getVideoPath());

        // The SurfaceTexture binds to this texture, so it must be created with the GL context
        // current; the decoder renders into the Surface that wraps it.
        textureId = GlUtils.genTexture();

        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);

        extractor = new MediaExtractor();
        // A failed open is only logged, and the constructor still returns normally.
        try {
            extractor.setDataSource(mixItem.getVideoPath());
        } catch (IOException e) {
            Logger.DECODER.error(TAG, StringDecoder.decode("", "") + mixItem.getVideoPath());
        }
    }

    /**
     * Turns the external texture into a regular texture at the source's encoded size; it is built
     * once and reused.
     */
    private void initTextureFilter() {
        if (textureFilter == null) {
            textureFilter = new ExternalOesFilter();
            textureFilter.setSurfaceSize(sourceWidth, sourceHeight);
            textureFilter.initialize();
        }
    }

    public void setOutputTarget(MediaDecoder.FrameListener listener) {
        this.outputTarget = listener;
    }

    /**
     * Latches the newest decoded frame, renders it through the external-texture pass, then scales
     * it to the rectangle size and returns the scaled texture id. If updateTexImage or
     * getTransformMatrix throws, for instance after release has nulled the SurfaceTexture, it
     * returns 0 instead of drawing.
     */
    public int updateAndDraw() {
        initTextureFilter();
        initScaleFilter();

        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        } catch (Exception e) {
            return 0;
        }

        // The transform matrix is applied because the decoder's buffer can be cropped or flipped
        // relative to the texture.
        int output = textureFilter.drawOwnTextureWithMatrix(textureId, texMatrix);

        return scaleFilter.drawOwnTexture(output);
    }

    /**
     * Frees the SurfaceTexture, Surface, extractor and each filter, nulling each one so that a
     * second call does nothing. It is also run by the decoder's completion listener when playback
     * ends. Stopping the decoder is left to stopDecoding.
     */
    public void release() {
        Logger.DECODER.info(TAG, StringDecoder.decode("", "") + mixItem.getVideoPath());
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (textureFilter != null) {
            textureFilter.release();
            textureFilter = null;
        }
        if (scaleFilter != null) {
            scaleFilter.release();
            scaleFilter = null;
        }

        if (overlayFilter != null) {
            overlayFilter.release();
            overlayFilter = null;
        }
    }

    /**
     * Selects the video track that matches a decoded MIME string, builds a decoder that renders
     * into this source's Surface, and starts it. If no track matches and no earlier decoder
     * exists, nothing starts. Reverse play follows mixItem.isLooping(), and on completion the
     * whole source releases itself.
     */
    public void startDecoding() {
        Logger.DECODER.info(TAG, StringDecoder.decode("", "") + mixItem.getVideoPath());

        int videoTrackIndex = MediaUtils.findTrack(extractor, StringDecoder.decode("", ""));

        if (videoTrackIndex >= 0) {
            extractor.selectTrack(videoTrackIndex);
            decoder = new MediaDecoder(extractor, extractor.getTrackFormat(videoTrackIndex), false);
            decoder.setSurface(surface);
            decoder.setReversePlay(mixItem.isLooping());
            decoder.setCompletionListener(new MediaDecoder.CompletionListener() {
                @Override
                public void onComplete() {
                    VideoMixSource.this.release();
                }
            });
        }

        if (decoder != null) {
            decoder.setFrameListener(outputTarget);
            decoder.start();
        }
    }

    /**
     * Stops and drops the decoder; if no decoder is running, this does nothing.
     */
    public void stopDecoding() {
        if (decoder != null) {
            Logger.DECODER.info(TAG, StringDecoder.decode("", "") + mixItem.getVideoPath());
            decoder.stop();
            decoder = null;
        }
    }

    /**
     * Composites the current video frame onto output at the item's rectangle and returns the
     * resulting texture; isOES is passed straight to drawToTexture. Once release has nulled
     * overlayFilter, output is returned unchanged.
     */
    public int applyOverlay(int output, boolean isOES) {
        int inputTexId = updateAndDraw();
        if (overlayFilter == null) {
            Logger.DECODER.error(TAG, StringDecoder.decode("", "") + mixItem.getVideoPath());
            return output;
        } else {
            return overlayFilter.drawToTexture(output, inputTexId, isOES);
        }
    }

    /**
     * Sets up the pass that fits the source into the rectangle using the item's display mode. A
     * rotation of 90 or 270 degrees swaps the source dimensions first, so a 1920x1080 file tagged
     * 90 is treated as 1080x1920.
     */
    private void initScaleFilter() {
        if (scaleFilter == null) {
            scaleFilter = new OffscreenFilter();
            scaleFilter.setSurfaceSize(videoWidth, videoHeight);
            final int videoRotation = MediaUtils.getVideoRotation(mixItem.getVideoPath());
            int rotation = DeviceUtils.normalizeAngle(videoRotation);
            if (rotation == 90 || rotation == 270) {
                scaleFilter.updateDisplayMode(sourceHeight, sourceWidth, mixItem.getDisplayMode());
            } else {
                scaleFilter.updateDisplayMode(sourceWidth, sourceHeight, mixItem.getDisplayMode());
            }
        }
    }

    public MediaDecoder.FrameListener getOutputTarget() {
        return outputTarget;
    }
}
