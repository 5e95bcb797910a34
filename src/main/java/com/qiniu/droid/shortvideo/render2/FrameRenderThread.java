/*
 * Renders decoded video frames on a dedicated GL thread into an encoder surface. start2 spawns the
 * thread and blocks until run has built the EGL context, the input SurfaceTexture and the message
 * handler. Each decoded frame wakes onFrameAvailable, which queues a draw or skip message; the
 * handler then latches the frame and consumes the head of sourceTimes, whose values become
 * presentation times. A frame is drawn either directly through the viewport program and swapped to
 * the encoder, or buffered by prepareFrames and readFrame and written out as a batch. stop quits
 * the looper and waits while run releases every GL resource.
 */
package com.qiniu.droid.shortvideo.render2;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.util.StringDecoder;

import com.qiniu.droid.shortvideo.egl.EglCore;
import com.qiniu.droid.shortvideo.egl.EncoderSurface;
import com.qiniu.droid.shortvideo.render3.ExternalOesFilter;
import com.qiniu.droid.shortvideo.render3.ShaderProgram;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FrameRenderThread implements Runnable, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Sample times of frames not yet latched, in microseconds; the head always belongs to the next
     * frame the SurfaceTexture delivers, so every draw or skip removes exactly one entry.
     */
    private List<Long> sourceTimes = new LinkedList<>();
    /**
     * Buffered texture ids and their presentation times, filled in parallel by readFrame; both
     * lists are created by prepareFrames.
     */
    private List<Integer> textures;
    private List<Long> timestamps;
    /**
     * Frames to buffer before a batch is written; above zero only between prepareFrames and the
     * next drawTextureBatch.
     */
    private int frameLimit;

    private MessageHandler handler;
    private Surface outputSurface;
    private Surface inputSurface;
    private EncoderSurface encoder;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private float[] transformMatrix = new float[16];
    /**
     * Set and cleared by run under this object's monitor so start2 and stop can wait on it.
     */
    private volatile boolean ready = false;
    /**
     * When set, the callback gets the raw external texture and its transform instead of an upright
     * 2D texture.
     */
    private volatile boolean passThrough;

    private int sourceWidth;
    private int sourceHeight;
    private int sourceOrientation;

    private int outputWidth;
    private int outputHeight;
    private int overrideWidth;
    private int overrideHeight;

    private PLDisplayMode displayMode;

    private ExternalOesFilter textureFilter;
    private ShaderProgram viewportFilter;

    private double speed = 1.0d;
    /**
     * Sample time of the first source frame, subtracted so output presentation times start near
     * zero.
     */
    private long firstTimestamp;
    /**
     * Sample time of the last frame queued for drawing; 0 means none yet, so the next frame is
     * always drawn.
     */
    private long lastTimestamp;
    private int frameRate;

    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;

    private int angle;
    private int rotation;

    private RenderCallback callback;
    private StartListener startListener;
    private Object eglContext;

    private int frameCount;

    public interface RenderCallback {
        void onFrameReady();

        void onSurfaceAvailable(Object eglContext, Surface surface);

        int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroy();
    }

    public interface StartListener {
        void onStarted();
    }

    /**
     * Runs on the render thread's looper. The weak reference lets the renderer be collected while
     * messages are still queued.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<FrameRenderThread> owner;

        public MessageHandler(FrameRenderThread renderer) {
            this.owner = new WeakReference<>(renderer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FrameRenderThread thread = owner.get();
            if (thread == null) {
                return;
            }
            // Codes: 0 draws a frame, 1 flushes buffered frames, 2 rebuilds the input surface, 3
            // latches and drops a frame.
            if (msg.what == 0) {
                thread.drawFrame();
            } else if (msg.what == 1) {
                thread.flushPendingFrames();
            } else if (msg.what == 2) {
                thread.recreateSurface();
            } else if (msg.what == 3) {
                thread.skipFrame();
            }
        }
    }

    public FrameRenderThread(Surface outputSurface, int sourceWidth, int sourceHeight, int sourceOrientation,
                             int outputWidth, int outputHeight, List<Long> sourceTimes) {
        this.outputSurface = outputSurface;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.sourceOrientation = sourceOrientation;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.sourceTimes = sourceTimes;
        // With a null or empty list, firstTimestamp stays 0 and presentation times are absolute
        // sample times.
        if (sourceTimes != null && !sourceTimes.isEmpty()) {
            firstTimestamp = this.sourceTimes.get(0);
        }

        Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sourceWidth + StringDecoder.decode("", "") + sourceHeight
                + StringDecoder.decode("", "") + sourceOrientation + StringDecoder.decode("", "")
                + outputWidth + StringDecoder.decode("", "") + outputHeight);
    }

    /**
     * Blocks the caller until run has set ready; wait releases the monitor so run can enter its
     * synchronized block. An interrupt only prints a trace and keeps waiting.
     */
    public synchronized void start2() {
        if (ready) {
            Logger.UPLOAD.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        new Thread(this, StringDecoder.decode("", "")).start();
        while (!ready) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Quitting the looper lets run fall through to its cleanup, and this call blocks until that
     * cleanup has cleared ready.
     */
    public synchronized void stop() {
        if (!ready) {
            Logger.UPLOAD.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        if (handler != null) {
            handler.getLooper().quit();
        }

        while (ready) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Queued behind any pending frames, so buffered textures are written after the frames already
     * delivered.
     */
    public void requestFlush() {
        Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Logger.CAPTURE.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (++frameCount));
        if (handler != null) {
            // Frames arriving faster than the target frame rate are skipped
            if (frameRate > 0 && !sourceTimes.isEmpty()) {
                // Peeks without removing; the entry is consumed later on the render thread by
                // drawFrame or skipFrame, in the same order as the messages. Example at frameRate
                // 30: the interval is 33333 us, so a frame 20000 us after the last drawn one is
                // skipped, and one 40000 us after it is drawn.
                long sampleTimeUs = sourceTimes.get(0);
                long sampleIntervalUs = 1000000 / frameRate;
                if (lastTimestamp != 0 && sampleTimeUs - lastTimestamp < sampleIntervalUs) {
                    handler.sendEmptyMessage(3);
                } else {
                    lastTimestamp = sampleTimeUs;
                    handler.sendEmptyMessage(0);
                }
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void run() {
        // The EGL context must be created and made current on this thread, because all later GL
        // calls run here from the looper.
        EglCore eglCore = new EglCore(eglContext, 1);
        encoder = new EncoderSurface(eglCore, outputSurface, false);
        encoder.makeCurrent();

        // The looper must be prepared before the handler is created, so the handler binds to this
        // thread.
        Looper.prepare();
        setupSurface();

        handler = new MessageHandler(this);

        // The handler is assigned before ready is set, so start2 returns only when messages and
        // post can be delivered.
        synchronized (this) {
            ready = true;
            notify();
        }
        if (startListener != null) {
            startListener.onStarted();
        }
        // Blocks until stop quits the looper; everything after it is teardown on the same thread
        // that owns the GL objects.
        Looper.loop();

        if (callback != null) {
            callback.onSurfaceDestroy();
        }
        releaseResources();
        encoder.release();
        eglCore.release();

        // Cleared only after all GL objects are released, so stop returns after cleanup has
        // finished.
        synchronized (this) {
            ready = false;
            notify();
        }
    }

    private void flushPendingFrames() {
        if (textures != null && !textures.isEmpty()) {
            drawTextureBatch();
        }
    }

    /**
     * Releases the input surface and texture plus both filters, which lets setupSurface rebuild
     * them on the next frame. Also resets frameCount.
     */
    private void releaseResources() {
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId > 0) {
            int[] textures = new int[]{textureId};
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = 0;
        }
        if (textureFilter != null) {
            textureFilter.release();
            textureFilter = null;
        }
        if (viewportFilter != null) {
            viewportFilter.release();
            viewportFilter = null;
        }
        frameCount = 0;
    }

    /**
     * Creates the external texture, wraps it in a SurfaceTexture that reports frames to this
     * object, and gives the callback a Surface to decode into together with the current EGL
     * context.
     */
    private void setupSurface() {
        textureId = GlUtils.genTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        inputSurface = new Surface(surfaceTexture);
        if (callback != null) {
            callback.onSurfaceAvailable(EglCore.getCurrentContext(), inputSurface);
            callback.onSurfaceChanged(outputWidth, outputHeight);
        }
    }

    /**
     * Run for message 2 from configure, so a new source gets a fresh input surface and filters
     * sized to its dimensions.
     */
    private void recreateSurface() {
        releaseResources();
        setupSurface();
    }

    private void skipFrame() {
        try {
            // The frame must still be latched, or the producer's buffer is never returned and no
            // further frames arrive.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            Logger.SOURCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        if (sourceTimes == null || sourceTimes.isEmpty()) {
            Logger.SOURCE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        sourceTimes.remove(0);
        if (callback != null) {
            callback.onFrameReady();
        }
    }

    /**
     * Latches the frame, turns the head sample time into a presentation time, produces an upright
     * 2D texture unless passThrough is set, then either buffers it or draws it through the
     * viewport program and swaps it to the encoder.
     */
    private void drawFrame() {
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            Logger.UPLOAD.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        surfaceTexture.getTransformMatrix(transformMatrix);

        if (sourceTimes == null || sourceTimes.isEmpty()) {
            Logger.UPLOAD.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        // Microseconds become nanoseconds, scaled by speed. Example: sample 2,000,000 us, first
        // 1,000,000 us, speed 2.0 gives 500,000,000 ns.
        long timestampNs = (long) ((sourceTimes.remove(0) - firstTimestamp) * 1000L / speed);
        int texId = 0;
        int texWidth;
        int texHeight;

        // A quarter turn swaps width and height. Example: orientation 90 with rotation 180 gives
        // 270 % 180 = 90, so a 1920x1080 source yields 1080x1920; 180 gives 0 and keeps 1920x1080.
        int orientation = (sourceOrientation + rotation) % 180;
        texWidth = orientation == 90 ? sourceHeight : sourceWidth;
        texHeight = orientation == 90 ? sourceWidth : sourceHeight;

        if (passThrough) {
            if (callback != null) {
                texId = callback.onDrawFrame(textureId, sourceWidth, sourceHeight, timestampNs, transformMatrix);
            }
        } else {
            // Created once and sized by the first frame's dimensions; only releaseResources clears
            // it, so later rotation changes alter the rotation argument but not this size.
            if (textureFilter == null) {
                textureFilter = new ExternalOesFilter();
                textureFilter.initialize();
                textureFilter.setSurfaceSize(texWidth, texHeight);
            }

            texId = textureFilter.renderIntoOwnTexture(textureId, transformMatrix, rotation);

            if (callback != null) {
                texId = callback.onDrawFrame(texId, texWidth, texHeight, timestampNs, GlUtils.IDENTITY_MATRIX);
            }
        }

        // The override sizes affect only the display-mode fit of the viewport program, not the
        // texture passed to the callback.
        if (overrideWidth != 0) {
            texWidth = overrideWidth;
        }
        if (overrideHeight != 0) {
            texHeight = overrideHeight;
        }

        // Created lazily from the first frame's sizes, so angle, crop and display mode set later
        // take effect only after updateViewport or a surface rebuild.
        if (viewportFilter == null) {
            Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + texWidth + StringDecoder.decode("", "") + texHeight);
            viewportFilter = new ShaderProgram();
            viewportFilter.setSurfaceSize(outputWidth, outputHeight);
            viewportFilter.setRotation((float) angle);
            viewportFilter.setCrop(cropLeft, cropTop, cropRight, cropBottom);
            viewportFilter.updateDisplayMode(texWidth, texHeight, displayMode);
        }

        // Buffering requires prepareFrames, which also allocates the lists; it is skipped in
        // passThrough mode because textureFilter stays null.
        if (frameLimit > 0 && textureFilter != null) {
            readFrame(timestampNs, texWidth, texHeight);
        } else {
            synchronized (GlUtils.lock) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                viewportFilter.drawTexture(texId);
            }
            encoder.setPresentationTime(timestampNs);
            encoder.swapBuffers();
        }

        Logger.UPLOAD.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + timestampNs);
    }

    /**
     * Requires start2 to have returned, since the handler is null before that. The runnable runs
     * on the render thread with the EGL context current.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Also replaces the render callback.
     */
    public void setOverrideSize(int width, int height, RenderCallback callback) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        this.callback = callback;
    }

    public void setSpeed(double multiple) {
        this.speed = multiple;
    }

    /**
     * Rebuilds the viewport program with the current angle, crop and display mode. It issues GL
     * calls, so it must run on the render thread, for example through post.
     */
    public void updateViewport(int width, int height) {
        if (viewportFilter != null) {
            viewportFilter.release();
        }
        viewportFilter = new ShaderProgram();
        viewportFilter.setSurfaceSize(outputWidth, outputHeight);
        viewportFilter.setRotation((float) angle);
        viewportFilter.setCrop(cropLeft, cropTop, cropRight, cropBottom);
        viewportFilter.updateDisplayMode(width, height, displayMode);
    }

    /**
     * Swaps whatever was last drawn to the encoder with the given time in nanoseconds. The EGL
     * context is current only on the render thread, so it must be called there.
     */
    public void renderAtTime(long timestampNs) {
        encoder.setPresentationTime(timestampNs);
        encoder.swapBuffers();
    }

    // Buffered frames are written out in reverse order
    private void drawTextureBatch() {
        // Only the textures are reversed, not the timestamps, so the last frame read gets the
        // earliest time and timestamps keep rising. Each texture is deleted after its swap.
        Collections.reverse(textures);
        for (int i = 0; i < textures.size(); i++) {
            int texture = textures.get(i);
            long timestampNs = timestamps.get(i);

            synchronized (GlUtils.lock) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                viewportFilter.drawTexture(texture);
            }

            encoder.setPresentationTime(timestampNs);
            encoder.swapBuffers();

            if (texture != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        // Resetting the limit sends later frames straight to the encoder until prepareFrames is
        // called again.
        frameLimit = 0;
        textures.clear();
        timestamps.clear();
    }

    private void readFrame(long timestampNs, int texWidth, int texHeight) {
        // Allocates a new RGBA texture for each buffered frame, sized to the frame's final width
        // and height.
        int texture = GlUtils.createTexture(null, texWidth, texHeight, GLES20.GL_RGBA);
        int texId = textureFilter.drawOwnTextureRotated(textureId, transformMatrix, texture);

        if (textures.size() < frameLimit) {
            textures.add(texId);
            timestamps.add(timestampNs);
        }
        // The batch is also written when no sample times remain, which covers the last frame of
        // the source even if the batch is not full.
        if (textures.size() >= frameLimit || sourceTimes.size() == 0) {
            drawTextureBatch();
        }
    }

    /**
     * Replaces the source description, restarts frame-rate throttling, and asks the render thread
     * to rebuild the input surface. firstTimestamp is not updated here, so later times stay
     * relative to the first list's start.
     */
    public void configure(int width, int height, int orientation, List<Long> sampleTimeList) {
        this.sourceWidth = width;
        this.sourceHeight = height;
        this.sourceOrientation = orientation;
        this.sourceTimes = sampleTimeList;
        this.lastTimestamp = 0;
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    public void setCrop(int left, int top, int right, int bottom) {
        this.cropLeft = left;
        this.cropTop = top;
        this.cropRight = right;
        this.cropBottom = bottom;

        Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + left + StringDecoder.decode("", "")
                + top + StringDecoder.decode("", "") + right + StringDecoder.decode("", "") + bottom);
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Sets how many frames to buffer before a reversed batch write, and allocates or empties the
     * buffer lists. It must run before frames are drawn.
     */
    public void prepareFrames(int count) {
        frameLimit = count;
        if (textures == null) {
            textures = new ArrayList<>();
        } else {
            textures.clear();
        }
        if (timestamps == null) {
            timestamps = new ArrayList<>();
        } else {
            timestamps.clear();
        }
    }

    public void setDisplayMode(PLDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setEglContext(Object eglContext) {
        this.eglContext = eglContext;
    }

    /**
     * Read on each frame to choose the texture size and the rotation of the external-texture draw.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        Logger.UPLOAD.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + angle);
    }

    public void setPassThrough(boolean flag) {
        this.passThrough = flag;
    }

}
