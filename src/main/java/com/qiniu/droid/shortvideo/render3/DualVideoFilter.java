/*
 * Decodes two video files in step on a background thread and blends their frames over an incoming
 * texture. prepare starts both decoders on a HandlerThread, each rendering into its own
 * SurfaceTexture. Each decoder's frame callback raises a ready flag, wakes the GL thread through
 * frameLock, then blocks on consumeLock. On the GL thread, getFrame and getFrameAt wait for both
 * flags, latch both SurfaceTextures into 2D textures, and draw the first over a copy of the input
 * with the second bound as a second sampler. Clearing the flags and notifying consumeLock lets the
 * decoders deliver their next frames, so each stream holds at most one pending frame.
 */
package com.qiniu.droid.shortvideo.render3;

import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.qiniu.droid.shortvideo.decode.MediaDecoder;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.droid.shortvideo.util.MediaUtils;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;

import app.util.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public class DualVideoFilter extends ShaderProgram {
    private MediaDecoder firstDecoder;
    private MediaDecoder secondDecoder;
    /**
     * Set on the decoder thread once both setups have run, whether or not they succeeded; prepare
     * waits for it under setupLock.
     */
    private volatile boolean decodersReady;
    private final Object setupLock = new Object();

    private HandlerThread decoderThread;
    private SurfaceTexture firstSurfaceTexture;
    private SurfaceTexture secondSurfaceTexture;
    private ExternalOesFilter firstTextureFilter;
    private ExternalOesFilter secondTextureFilter;
    private OffscreenFilter displayFilter;
    private String firstPath;
    private String secondPath;
    private int firstTextureId;
    private int secondTextureId;
    private int firstOutputTexture;
    private int secondOutputTexture;
    private int videoWidth;
    private int videoHeight;
    private int blendTextureLocation;
    private int frameBuffer;
    private float[] transformMatrix = new float[16];

    /**
     * currentTimestamp is the requested position, lastTimestamp the pts of the latest accepted
     * first-stream frame, and startTimestamp the caller time that getFrame treats as position
     * zero.
     */
    private volatile long startTimestamp;
    private volatile long currentTimestamp;
    private volatile long lastTimestamp;
    /**
     * True until the first pair of frames has been latched; while it holds, both callbacks accept
     * any pts.
     */
    private boolean firstFrame = true;
    private volatile boolean firstFrameReady = false;
    private volatile boolean secondFrameReady = false;
    /**
     * frameLock wakes the GL thread when a frame is ready, and consumeLock parks decoder callbacks
     * until their frame has been taken.
     */
    private final Object frameLock = new Object();
    private final Object consumeLock = new Object();

    public DualVideoFilter(String firstDualVideoFilePath, String secondDualVideoFilePath) {
        super();
        firstPath = firstDualVideoFilePath;
        secondPath = secondDualVideoFilePath;
    }

    @Override
    public void release() {
        super.release();

        // Decoders stop first; the flags are then cleared and consumeLock notified so any callback
        // parked in wait can return before the thread quits.
        if (firstDecoder != null) {
            firstDecoder.stop();
            firstDecoder = null;
        }
        if (secondDecoder != null) {
            secondDecoder.stop();
            secondDecoder = null;
        }
        synchronized (consumeLock) {
            firstFrameReady = false;
            secondFrameReady = false;
            consumeLock.notifyAll();
        }
        if (decoderThread != null) {
            decoderThread.quitSafely();
            decoderThread = null;
        }
        if (firstSurfaceTexture != null) {
            firstSurfaceTexture.release();
            firstSurfaceTexture = null;
        }
        if (secondSurfaceTexture != null) {
            secondSurfaceTexture.release();
            secondSurfaceTexture = null;
        }
        if (firstTextureFilter != null) {
            firstTextureFilter.release();
            firstTextureFilter = null;
        }
        if (secondTextureFilter != null) {
            secondTextureFilter.release();
            secondTextureFilter = null;
        }
        if (displayFilter != null) {
            displayFilter.release();
            displayFilter = null;
        }
        // Cleared so a later prepare starts on the first-frame path again.
        startTimestamp = 0;
        currentTimestamp = 0;
        lastTimestamp = 0;
        firstFrame = true;
    }

    @Override
    protected String[] getShaderSources() {
        return new String[]{
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
        };
    }

    @Override
    protected boolean fetchLocations() {
        blendTextureLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode("", ""));
        return super.fetchLocations();
    }

    /**
     * Creates GL objects, so the calling thread needs the GL context. Output size comes from the
     * first file only, and the display filter is given a FIT display mode for width x height.
     * Returns false if either decoder failed to start.
     */
    public boolean prepare(int width, int height) {
        frameBuffer = GlUtils.genFramebuffer();
        firstTextureId = GlUtils.genTexture();
        secondTextureId = GlUtils.genTexture();
        videoWidth = MediaUtils.getVideoWidth(firstPath);
        videoHeight = MediaUtils.getVideoHeight(firstPath);

        displayFilter = new OffscreenFilter();
        displayFilter.setSurfaceSize(videoWidth, videoHeight);
        displayFilter.updateDisplayMode(width, height, PLDisplayMode.FIT);

        decoderThread = new HandlerThread(StringDecoder.decode("", ""));
        decoderThread.start();

        Handler handler = new Handler(decoderThread.getLooper());
        // Decoders are set up on their own thread; wait here until both are ready
        if (handler.post(new Runnable() {
            @Override
            public void run() {
                setupFirstDecoder();
                setupSecondDecoder();

                synchronized (setupLock) {
                    decodersReady = true;
                    setupLock.notify();
                }
            }
        })) {
            // If post fails no wait happens, the decoders stay null and false is returned; the
            // loop also keeps waiting through spurious wakeups and interrupts.
            synchronized (setupLock) {
                while (!decodersReady) {
                    try {
                        setupLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return firstDecoder != null && secondDecoder != null && super.initialize();
    }

    private void setupFirstDecoder() {
        firstSurfaceTexture = new SurfaceTexture(firstTextureId);
        Surface surface = new Surface(firstSurfaceTexture);
        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(firstPath);
            // Uses the first track whose MIME starts with the prefix; with no match, firstDecoder
            // stays null and prepare fails.
            int trackIndex = selectTrack(extractor, StringDecoder.decode("", ""));

            if (trackIndex >= 0) {
                extractor.selectTrack(trackIndex);
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                firstDecoder = new MediaDecoder(extractor, mediaFormat, true);
                firstDecoder.setTag(firstPath);
                firstDecoder.setFrameListener(firstFrameCallback);
                firstDecoder.setSurface(surface);
                firstDecoder.setReversePlay(true);
                firstDecoder.start();
            }
        } catch (IOException e) {
            Logger.SOURCE.error(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    // Marks the frame as ready and blocks the decoder thread until the frame has been consumed
    private MediaDecoder.FrameListener firstFrameCallback = new MediaDecoder.FrameListener() {
        @Override
        public void onFrame(ByteBuffer byteBuffer, int size, long capture, long pts, boolean isKeyFrame) {
            synchronized (consumeLock) {
                // Frames older than the requested position return at once, so the decoder runs
                // ahead until it reaches currentTimestamp; with currentTimestamp 5000, a pts-4000
                // frame is dropped and a pts-5000 frame is held.
                boolean isValid = pts >= currentTimestamp;
                Logger.SOURCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + pts
                        + StringDecoder.decode("", "") + currentTimestamp
                        + StringDecoder.decode("", "") + firstFrame);
                if (firstFrame || isValid) {
                    firstFrameReady = true;
                    lastTimestamp = pts;
                    try {
                        synchronized (frameLock) {
                            frameLock.notify();
                        }
                        // wait releases consumeLock, which lets the GL thread clear the flags and
                        // notify it.
                        consumeLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void setupSecondDecoder() {
        secondSurfaceTexture = new SurfaceTexture(secondTextureId);
        Surface surface = new Surface(secondSurfaceTexture);
        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(secondPath);
            int trackIndex = selectTrack(extractor, StringDecoder.decode("", ""));

            if (trackIndex >= 0) {
                extractor.selectTrack(trackIndex);
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                secondDecoder = new MediaDecoder(extractor, mediaFormat, true);
                secondDecoder.setFrameListener(secondFrameCallback);
                secondDecoder.setSurface(surface);
                secondDecoder.setReversePlay(true);
                secondDecoder.start();
            }
        } catch (IOException e) {
            Logger.SOURCE.error(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * Same gate as the first callback, but it leaves lastTimestamp alone, so the first stream's
     * pts alone decides when new frames are needed.
     */
    private MediaDecoder.FrameListener secondFrameCallback = new MediaDecoder.FrameListener() {
        @Override
        public void onFrame(ByteBuffer byteBuffer, int size, long capture, long pts, boolean isKeyFrame) {
            synchronized (consumeLock) {
                boolean isValid = pts >= currentTimestamp;
                if (firstFrame || isValid) {
                    try {
                        secondFrameReady = true;
                        synchronized (frameLock) {
                            frameLock.notify();
                        }
                        consumeLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private boolean updateTextures() {
        // The OES filters are created lazily, on the GL thread at the first draw, at the video
        // size.
        if (firstTextureFilter == null) {
            firstTextureFilter = new ExternalOesFilter();
            firstTextureFilter.setSurfaceSize(videoWidth, videoHeight);
            firstTextureFilter.initialize();
        }
        if (secondTextureFilter == null) {
            secondTextureFilter = new ExternalOesFilter();
            secondTextureFilter.setSurfaceSize(videoWidth, videoHeight);
            secondTextureFilter.initialize();
        }

        // updateTexImage latches the newest frame of each surface; if either throws, false makes
        // the caller return its input unchanged.
        try {
            firstSurfaceTexture.updateTexImage();
            secondSurfaceTexture.updateTexImage();
        } catch (Exception e) {
            return false;
        }

        // One transform array serves both streams, each read just before its own draw.
        firstSurfaceTexture.getTransformMatrix(transformMatrix);
        firstOutputTexture = firstTextureFilter.drawOwnTextureWithMatrix(firstTextureId, transformMatrix);
        secondSurfaceTexture.getTransformMatrix(transformMatrix);
        secondOutputTexture = secondTextureFilter.drawOwnTextureWithMatrix(secondTextureId, transformMatrix);

        return true;
    }

    /**
     * Returns at once if both flags are already set; otherwise it sleeps until the callbacks have
     * raised both.
     */
    private void waitForFrames() {
        synchronized (frameLock) {
            while (!firstFrameReady || !secondFrameReady) {
                try {
                    frameLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must come before waitForFrames, or that wait would return at once on the old flags;
     * notifyAll frees both parked callbacks.
     */
    private void resetFrameFlags() {
        synchronized (consumeLock) {
            firstFrameReady = false;
            secondFrameReady = false;
            consumeLock.notifyAll();
        }
    }

    private int drawFrame(int texture) {
        // The input is copied into the display filter's texture, and the first video is then drawn
        // over it with premultiplied-over blending while the second is bound on unit 1; the copy
        // is returned.
        int outputTexture = displayFilter.drawOwnTexture(texture);

        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0);
        drawTexture(firstOutputTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
        return outputTexture;
    }

    private int selectTrack(MediaExtractor extractor, String mimePrefix) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(StringDecoder.decode("", ""));
            if (mime.startsWith(mimePrefix)) {
                Logger.SOURCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + i
                        + StringDecoder.decode("", "") + mime + StringDecoder.decode("", "")
                        + format);
                return i;
            }
        }
        // -1 when no track matches.
        return -1;
    }

    /**
     * The first call waits for the first pair and records the caller's timestamp as the start.
     * Later calls turn the timestamp into a position from that start and fetch a new pair only
     * once the position passes lastTimestamp; otherwise the held frames are drawn again. For
     * example, start 1,000,000 and timestamp 1,040,000 give position 40,000; with lastTimestamp
     * 33,000 the decoders are released and frames at or after 40,000 are awaited.
     */
    public int getFrame(int texture, long timestamp) {
        if (firstFrame) {
            waitForFrames();

            if (!updateTextures()) {
                return texture;
            }

            firstFrame = false;
            startTimestamp = timestamp;
        } else {
            // A timestamp of -1 advances to the next decoded frame
            if (timestamp == -1) {
                // last + 1 is always past lastTimestamp, so this always fetches a new pair.
                currentTimestamp = lastTimestamp + 1;
            } else {
                // A start of 0 is treated as unset, so the current timestamp becomes the start.
                if (startTimestamp == 0) {
                    startTimestamp = timestamp;
                } else {
                    currentTimestamp = timestamp - startTimestamp;
                }
            }

            if (currentTimestamp > lastTimestamp) {
                resetFrameFlags();
                waitForFrames();

                if (!updateTextures()) {
                    return texture;
                }
            }
        }

        int outputTexture = drawFrame(texture);
        Logger.SOURCE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentTimestamp
                + StringDecoder.decode("", "") + lastTimestamp);
        return outputTexture;
    }

    /**
     * The timestamp is used directly as the position, with no start offset; a position at or below
     * lastTimestamp redraws the held frames.
     */
    public int getFrameAt(int texture, long timestamp) {
        currentTimestamp = timestamp;

        if (firstFrame) {
            waitForFrames();

            if (!updateTextures()) {
                return texture;
            }

            firstFrame = false;
        } else {
            if (currentTimestamp > lastTimestamp) {
                resetFrameFlags();
                waitForFrames();

                if (!updateTextures()) {
                    return texture;
                }
            }
        }

        return drawFrame(texture);
    }

    @Override
    protected void onBeforeDraw() {
        super.onBeforeDraw();

        // The second stream goes on texture unit 1 with its sampler set to match; onAfterDraw
        // unbinds it so unit 1 is not left holding it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondOutputTexture);
        GLES20.glUniform1i(blendTextureLocation, 1);
    }

    @Override
    protected void onAfterDraw() {
        super.onAfterDraw();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
