/*
 * Mixes a sample video into the frames of a transcode. start opens the sample with a
 * MediaExtractor and hands a filter listener to VideoTranscoderCore. That listener's surface
 * callbacks set up and tear down a decoder that renders the sample into an OES texture. For each
 * transcoded frame, onDrawFrame waits on a shared lock until the decoder's latest timestamp has
 * reached the frame's, then scales the sample texture and blends it with the incoming frame. The
 * decode callback and the draw callback hand control back and forth through lock, drawReady,
 * lastDecodeTime, lastDrawTime and finished.
 */
package com.qiniu.droid.shortvideo.mix;

import app.util.Strings;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.droid.shortvideo.decode.MediaDecoder;
import com.qiniu.droid.shortvideo.render3.ExternalOesFilter;
import com.qiniu.droid.shortvideo.render3.OffscreenFilter;
import com.qiniu.droid.shortvideo.render3.VideoMixFilter;
import com.qiniu.droid.shortvideo.util.DeviceUtils;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.droid.shortvideo.util.MediaUtils;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoMixSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.core.VideoTranscoderCore;
import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioFilter;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoMixer {
    /**
     * Passed to onSaveVideoFailed when the extractor cannot open the sample video path; no
     * transcode is started in that case.
     */
    public static final int ERROR_SAMPLE_UNREADABLE = -1;

    private static String TAG;

    private Context context;
    private PLVideoMixSetting mixSetting;
    private PLVideoEncodeSetting encodeSetting;
    private String outputPath;
    private String tempDir;

    private int textureId;
    private SurfaceTexture surfaceTexture;
    private ExternalOesFilter textureFilter;
    private VideoMixFilter frameRenderer;
    private OffscreenFilter textureScaler;
    private MediaDecoder decoder;
    private VideoTranscoderCore transcoder;
    private MediaExtractor extractor;

    /**
     * Set at end of stream, when no video track is found, or on release; it ends the wait loops in
     * both callbacks.
     */
    private volatile boolean finished;
    /**
     * True when lastDecodeTime >= lastDrawTime, both in microseconds; recomputed under lock by
     * both the draw side and the decode side.
     */
    private volatile boolean drawReady;
    private volatile long lastDrawTime;
    private volatile long lastDecodeTime;
    /**
     * Monitor shared by the decoder's frame callback and onDrawFrame; each side notifies the other
     * before waiting.
     */
    private Object lock = new Object();
    /**
     * Refilled from the SurfaceTexture on every drawFrame call and passed to the OES filter for
     * sampling.
     */
    private float[] transformMatrix = new float[16];

    public VideoMixer(Context context,
                      PLVideoMixSetting mixSetting,
                      PLVideoEncodeSetting encodeSetting,
                      String outputPath, String tempDir) {
        this.context = context;
        this.mixSetting = mixSetting;
        this.outputPath = outputPath;
        this.tempDir = tempDir;
        this.encodeSetting = encodeSetting;
    }

    /**
     * Created on the first onDrawFrame call and then reused. It is sized to the encoding output,
     * not to the sample.
     */
    private void initFrameRenderer() {
        if (frameRenderer == null) {
            frameRenderer = new VideoMixFilter();
            frameRenderer.setMixSetting(mixSetting);
            frameRenderer.setSurfaceSize(encodeSetting.getVideoEncodingWidth(),
                    encodeSetting.getVideoEncodingHeight());
            frameRenderer.initialize();
        }
    }

    private void initTextureFilter() {
        if (textureFilter == null) {
            textureFilter = new ExternalOesFilter();
            textureFilter.setSurfaceSize(sampleWidth, sampleHeight);
            textureFilter.initialize();
        }
    }

    /**
     * The sample goes from the OES texture through textureFilter at the sample's own size, then
     * through textureScaler to the sample rectangle's size. If updateTexImage or
     * getTransformMatrix throws, 0 is returned and handed to blendFrames as the sample texture id.
     */
    private int drawFrame() {
        initTextureFilter();
        initTextureScaler();
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
        } catch (Exception ignored) {
            return 0;
        }
        int texId = textureFilter.drawOwnTextureWithMatrix(textureId, transformMatrix);
        texId = textureScaler.drawOwnTexture(texId);
        return texId;
    }

    /**
     * finished is set and the lock notified before the decoder is stopped, so a decode callback
     * blocked in wait can wake and return. Timestamps and drawReady are reset so that a later
     * start begins from zero.
     */
    private void releaseResources() {
        Logger.DECODER.info(TAG, Strings.StringDecoder.decode("", ""));
        finished = true;
        synchronized (lock) {
            lock.notify();
        }
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
        if (textureFilter != null) {
            textureFilter.release();
            textureFilter = null;
        }
        if (textureScaler != null) {
            textureScaler.release();
            textureScaler = null;
        }
        lastDecodeTime = 0;
        lastDrawTime = 0;
        drawReady = false;
        Logger.DECODER.info(TAG, Strings.StringDecoder.decode("", ""));
    }

    /**
     * Runs from onSurfaceCreated. The decoder renders into a Surface wrapping a new SurfaceTexture
     * bound to a generated texture. If no matching track exists, finished is set so draws never
     * block.
     */
    private void setupDecoder() {
        Logger.DECODER.info(TAG, Strings.StringDecoder.decode("", ""));
        textureId = GlUtils.genTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        Surface surface = new Surface(surfaceTexture);

        int videoTrackIndex = MediaUtils.findTrack(extractor, Strings.StringDecoder.decode("", ""));
        if (videoTrackIndex >= 0) {
            extractor.selectTrack(videoTrackIndex);
            MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
            decoder = new MediaDecoder(extractor, format, true);
            decoder.setFrameListener(decodeCallback);
            decoder.setSurface(surface);
            decoder.setReversePlay(false);
            decoder.start();
        } else {
            finished = true;
        }
        Logger.DECODER.info(TAG, Strings.StringDecoder.decode("", ""));
    }

    /**
     * For a 1920x1080 sample with rotation 90 or 270, the content size passed is 1080x1920. This
     * fits it into the sample rectangle with the configured display mode.
     */
    private void initTextureScaler() {
        if (textureScaler == null) {
            textureScaler = new OffscreenFilter();
            textureScaler.setSurfaceSize(mixSetting.getSampleVideoRect().width(),
                    mixSetting.getSampleVideoRect().height());
            int videoRotation =
                    DeviceUtils.normalizeAngle(MediaUtils.getVideoRotation(mixSetting.getSampleVideoPath()));
            // A rotated sample video has its width and height swapped
            if (videoRotation == 90 || videoRotation == 270) {
                textureScaler.updateDisplayMode(sampleHeight, sampleWidth, mixSetting.getSampleDisplayMode());
            } else {
                textureScaler.updateDisplayMode(sampleWidth, sampleHeight, mixSetting.getSampleDisplayMode());
            }
        }
    }

    private PLVideoFilterListener filterListener = new PLVideoFilterListener() {
        @Override
        public void onSurfaceCreated() {
            setupDecoder();
        }

        @Override
        public void onSurfaceChanged(int width, int height) {

        }

        @Override
        public void onSurfaceDestroy() {
            releaseResources();
        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
            // The wait loop below notifies on every pass, so a decoder blocked after reporting a
            // frame can resume and decode further until drawReady or finished becomes true.
            initFrameRenderer();

            // Wait until the sample decoder has caught up with the current frame
            synchronized (lock) {
                while (!drawReady && !finished) {
                    lock.notify();
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            int sampleTexId = drawFrame();
            int mixedTextureId = frameRenderer.blendFrames(texId, sampleTexId,
                    mixSetting.isCameraAboveSample());

            synchronized (lock) {
                // Converts to microseconds to match the decoder's decodeTimeUs; for example,
                // 33366000 ns becomes 33366 µs. If the decoder is already at or past this time,
                // drawReady stays true and the next draw may skip waiting.
                lastDrawTime = timestampNs / 1000;
                drawReady = (lastDecodeTime >= lastDrawTime);
            }

            return mixedTextureId;
        }
    };

    /**
     * Runs on the decoder's thread. After each frame whose time reaches lastDrawTime, it wakes the
     * draw side and blocks until the next draw notifies it, so decoding does not run ahead of
     * drawing.
     */
    private MediaDecoder.FrameListener decodeCallback = new MediaDecoder.FrameListener() {
        @Override
        public void onFrame(ByteBuffer buffer, int size, long pts, long decodeTimeUs, boolean endOfStream) {
            // Once finished, frames are dropped without touching the lock.
            if (finished) {
                return;
            }
            synchronized (lock) {
                // End of stream releases any waiting draw for good, since finished makes its loop
                // exit.
                if (endOfStream) {
                    finished = true;
                    lock.notify();
                    return;
                }

                lastDecodeTime = decodeTimeUs;
                drawReady = (lastDecodeTime >= lastDrawTime);
                if (drawReady) {
                    lock.notify();
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Resets sync state on each call. The sample dimensions are read before the extractor is
     * opened. If the extractor cannot open the sample, ERROR_SAMPLE_UNREADABLE is reported and no
     * transcoder is created.
     */
    public void start(PLVideoSaveListener saveListener) {
        Logger.DECODER.info(TAG, Strings.StringDecoder.decode("", ""));
        finished = false;
        drawReady = false;
        lastDrawTime = 0;
        lastDecodeTime = 0;
        sampleWidth = MediaUtils.getVideoWidth(mixSetting.getSampleVideoPath());
        sampleHeight = MediaUtils.getVideoHeight(mixSetting.getSampleVideoPath());
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mixSetting.getSampleVideoPath());
        } catch (IOException ioe) {
            Logger.DECODER.error(TAG, Strings.StringDecoder.decode("", "") + mixSetting.getSampleVideoPath());
            Logger.DECODER.error(TAG, ioe.getMessage());
            saveListener.onSaveVideoFailed(ERROR_SAMPLE_UNREADABLE);
            return;
        }

        transcoder = new VideoTranscoderCore(context, outputPath, tempDir);
        transcoder.setVideoEncodeSetting(encodeSetting);
        transcoder.setVideoFilterListener(filterListener, false);
        // Only a filter set through setAudioFilter before start is applied.
        if (audioFilter != null) {
            transcoder.setAudioFilter(audioFilter);
        }
        // Output size and bitrate come from the encode setting; the sample's own size only affects
        // the texture filters.
        transcoder.transcode(encodeSetting.getVideoEncodingWidth(), encodeSetting.getVideoEncodingHeight(),
                encodeSetting.getEncodingBitrate(), saveListener);
        Logger.DECODER.info(TAG, Strings.StringDecoder.decode("", ""));
    }

    /**
     * Filled in start and read by initTextureFilter and initTextureScaler when the first frame is
     * drawn.
     */
    private int sampleWidth;
    private int sampleHeight;
    private AudioFilter audioFilter;

    /**
     * Must be called before start to take effect.
     */
    public void setAudioFilter(AudioFilter filter) {
        this.audioFilter = filter;
    }

    /**
     * Does nothing if start has not created a transcoder, for instance after an unreadable sample.
     */
    public void cancel() {
        if (transcoder != null) {
            transcoder.cancel();
        }
    }
}
