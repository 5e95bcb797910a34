/*
 * Plays a video file through MediaPlayer into a SurfaceTexture and draws its frames on a
 * GLSurfaceView that renders only when asked. onFrameAvailable requests a render; onDrawFrame then
 * latches the new image, drops frames that go back in time, passes the texture through
 * OffscreenFilter and/or the external filter listener, runs queued GL tasks and draws the result
 * with a ShaderProgram fitted to the display mode. The MediaPlayer is touched from caller threads
 * and the GL thread, so every access to it goes through lock; it is created on the GL thread only
 * after the texture and Surface exist. releasePlayer drops the player and sets
 * needsSurfaceRecreate so the next resume builds a new texture, Surface and player.
 */
package com.qiniu.droid.shortvideo.player;

import app.util.StringDecoder;
import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Surface;

import com.qiniu.droid.shortvideo.render3.OffscreenFilter;
import com.qiniu.droid.shortvideo.render3.ShaderProgram;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlayerRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener,
        MediaPlayer.OnCompletionListener {

    private SurfaceTexture       surfaceTexture;
    private int                  textureId;
    private MediaPlayer          mediaPlayer;
    private OffscreenFilter      filterChain;
    /**
     * Set by seekTo and onCompletion; it lets onDrawFrame accept one frame whose timestamp is
     * earlier than the last one, then it is cleared.
     */
    private boolean              seekPending        = false;
    private boolean              looping            = true;
    /**
     * -1 so the first frame of a new player is always accepted; reset on surface creation and
     * after each prepare.
     */
    private long                 lastTimestamp      = -1;
    private ShaderProgram        renderPipeline     = new ShaderProgram();

    private int                  surfaceWidth;
    private int                  surfaceHeight;

    private int                  frameWidth;
    private int                  frameHeight;
    private WeakReference<GLSurfaceView> viewRef;
    /**
     * Filled from the SurfaceTexture every frame before filtering.
     */
    private float[]                      texMatrix = new float[16];
    private String                       dataSource;
    private int                          rotation = 0;
    private PLDisplayMode                displayMode = PLDisplayMode.FIT;

    /**
     * Asks prepareMediaPlayer to start playback as soon as the player is prepared; volatile
     * because it is written on caller threads and read on the GL thread.
     */
    private volatile boolean pendingStart;

    private boolean seekOnPrepare;

    private MediaPlayer.OnCompletionListener completionListener;

    private Surface surface;

    /**
     * Work that must run on the GL thread; onDrawFrame drains it after filtering and before the
     * final draw, so a queued task waits for the next drawn frame.
     */
    private Queue<Runnable> taskQueue = new LinkedList<>();

    private PLVideoFilterListener filterListener;

    /**
     * When true the internal filter chain is skipped and the listener receives the raw
     * SurfaceTexture texture with its transform matrix.
     */
    private volatile boolean externalFilter;

    private float volume = 1.0f; // default media play volume is full

    /**
     * Reapplied whenever a new player is started in prepareMediaPlayer; only stored after the
     * player accepts it.
     */
    private double playbackSpeed = 1.0f;

    /**
     * Guards mediaPlayer, which is created and released on both the GL thread and caller threads.
     */
    private Object lock = new Object();

    /**
     * Set by releasePlayer; resume and stopRendering read it to know the player is already gone.
     */
    private volatile boolean needsSurfaceRecreate;

    /**
     * Uses OpenGL ES 2 and draws only on requestRender, which onFrameAvailable issues for each new
     * video frame; the view is held weakly and each later use checks it for null.
     */
    public PlayerRenderer(GLSurfaceView view) {
        viewRef = new WeakReference<>(view);
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Runs on the GL thread from stopRendering; the Surface reference is dropped but not released
     * here.
     */
    private void releaseResources() {
        releasePipeline();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (filterChain != null) {
            filterChain.release();
            filterChain = null;
        }
        surface = null;
    }

    /**
     * Does nothing but warn when there is no player or it is already playing.
     */
    public void start() {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        synchronized (lock) {
            if (mediaPlayer == null || mediaPlayer.isPlaying()) {
                Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            mediaPlayer.start();
        }
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Three cases: an existing player is started unless already playing; with no player,
     * pendingStart is set and the view resumed so the next player to be prepared starts at once.
     */
    public void resume() {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // After releasePlayer the player is gone, so a new texture, Surface and player are queued
        // for the GL thread; the checks below still see no player and fall through to set
        // pendingStart.
        if (needsSurfaceRecreate) {
            setupSurface();
        }
        synchronized (lock) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                } else {
                    mediaPlayer.start();
                    return;
                }
            }
        }

        pendingStart = true;
        GLSurfaceView view = viewRef.get();
        if (view == null) {
            Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        view.onResume();
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void setupSurface() {

        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        final GLSurfaceView view = viewRef.get();
        if (view == null) {
            Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        // Runs on the GL thread because the texture from genTexture belongs to that thread's GL
        // context.
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                textureId = GlUtils.genTexture();
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(PlayerRenderer.this);
                surface = new Surface(surfaceTexture);
                // The player prepared just below therefore starts playing straight away.
                pendingStart = true;
                synchronized (lock) {
                    if (mediaPlayer != null) {
                        PlayerRenderer.this.releaseMediaPlayer();
                    }
                    PlayerRenderer.this.prepareMediaPlayer();
                }
                needsSurfaceRecreate = false;
            }
        });
    }

    /**
     * seekPending is set before anything else because a loop restart makes the next frame's
     * timestamp jump back; the outer listener is told of each completion even when looping
     * restarts playback.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        seekPending = true;
        synchronized (lock) {
            if (looping && mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // If latching the image throws, the frame is skipped entirely and nothing is drawn.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            Logger.RENDER.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        long timestamp = surfaceTexture.getTimestamp();
        // frames going back in time are dropped unless a seek or loop restart caused them
        if (timestamp < lastTimestamp) {
            // Example: last 5,000,000, new 1,000,000 with no seek pending, so the frame is
            // dropped; after a seek the first such frame is accepted and consumes the flag.
            if (!seekPending) {
                String message = StringDecoder.decode("", "") + timestamp
                                 + StringDecoder.decode("", "") + lastTimestamp
                                 + StringDecoder.decode("", "");
                Logger.RENDER.warn(StringDecoder.decode("", ""), message);
                return;
            }
            seekPending = false;
        }
        lastTimestamp = timestamp;
        surfaceTexture.getTransformMatrix(texMatrix);

        int resultTextureId;
        // External mode hands the listener the untransformed texture plus texMatrix and draws 0
        // when no listener is set; the internal path applies the matrix and rotation into the
        // filter's own texture first, so the listener then gets the identity matrix.
        if (externalFilter) {
            resultTextureId = filterListener != null ? filterListener.onDrawFrame(textureId, frameWidth, frameHeight, timestamp, texMatrix) : 0;
        } else {
            resultTextureId = filterChain.renderIntoOwnTexture(textureId, texMatrix, rotation);
            resultTextureId = filterListener != null ? filterListener.onDrawFrame(resultTextureId, frameWidth, frameHeight, timestamp, GlUtils.IDENTITY_MATRIX) : resultTextureId;
        }

        // Queued tasks run after filtering but before the draw, so a pipeline rebuilt here is the
        // one that draws this frame.
        while (!taskQueue.isEmpty()) {
            taskQueue.remove().run();
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderPipeline.drawTexture(resultTextureId);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        GLSurfaceView view = viewRef.get();
        if (view != null) {
            view.requestRender();
        }
    }

    /**
     * Passing 0, 0 makes rebuildPipeline use the video's rotation-adjusted size; a new pipeline is
     * only built when a player exists.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + width + StringDecoder.decode("", "") + height);

        surfaceWidth = width;
        surfaceHeight = height;
        releasePipeline();
        rebuildPipeline(0, 0);
        if (filterListener != null) {
            filterListener.onSurfaceChanged(width, height);
        }
    }

    /**
     * The texture and filter chain must exist before prepareMediaPlayer, which needs the Surface
     * and calls filterChain.setSurfaceSize through updateVideoSize.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        lastTimestamp = -1;
        initTexture();
        prepareMediaPlayer();
        if (filterListener != null) {
            filterListener.onSurfaceCreated();
        }
    }

    /**
     * If releasePlayer already dropped the player, the flag is cleared and teardown continues;
     * otherwise the player is released, or nothing is done when there is no player or no view.
     */
    public void stopRendering() {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        final GLSurfaceView view = viewRef.get();
        if (needsSurfaceRecreate) {
            needsSurfaceRecreate = false;
        } else {
            synchronized (lock) {
                if (mediaPlayer != null && view != null) {
                    releaseMediaPlayer();
                } else {
                    return;
                }
            }
        }

        // Frame size is zeroed until the next prepare reports the video size again.
        frameWidth = frameHeight = 0;
        // GL objects are released on the GL thread before the view is paused.
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseResources();
                if (filterListener != null) {
                    filterListener.onSurfaceDestroy();
                }
            }
        });
        view.onPause();
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Releases only the player; the GL texture and filters stay, and the flag makes the next
     * resume build a new Surface and player.
     */
    public void releasePlayer() {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        synchronized (lock) {
            if (mediaPlayer != null) {
                releaseMediaPlayer();
                needsSurfaceRecreate = true;
            }
        }
    }

    /**
     * Reuses the existing Surface or wraps the current texture; returns null when there is no
     * texture.
     */
    private Surface ensureSurface() {
        if (surface == null && surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }
        return surface;
    }

    private void initTexture() {
        textureId = GlUtils.genTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        filterChain = new OffscreenFilter();
        filterChain.initialize();
    }

    /**
     * At 90 or 270 degrees width and height swap, e.g. a 1920x1080 video is treated as 1080x1920.
     */
    private boolean isRotated() {
        return rotation == 90 || rotation == 270;
    }

    /**
     * prepare() is synchronous, so this blocks the calling GL thread until the file is ready; any
     * failure leaves mediaPlayer null, which every other method treats as no player.
     */
    private void prepareMediaPlayer() {
        synchronized (lock) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setSurface(ensureSurface());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (seekOnPrepare) {
                        mediaPlayer.seekTo(1);
                    }
                }
            });
            try {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepare();
                // A new player starts at its own default volume, so the stored volume is applied
                // again.
                setVolume(volume);
                updateVideoSize(isRotated() ? mediaPlayer.getVideoHeight() : mediaPlayer.getVideoWidth(), isRotated() ? mediaPlayer.getVideoWidth() : mediaPlayer.getVideoHeight());
                // Reset so the first frame from the new player is not dropped as going back in
                // time.
                lastTimestamp = -1;
                if (pendingStart) {
                    pendingStart = false;
                    mediaPlayer.start();
                    setPlaybackSpeed(playbackSpeed);
                }
            } catch (Exception e) {
                Logger.RENDER.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                mediaPlayer = null;
            }
        }
    }

    /**
     * Callers hold lock and have checked that mediaPlayer is not null.
     */
    private void releaseMediaPlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    private void releasePipeline() {
        renderPipeline.release();
    }

    public int getFrameCount() {
        return renderPipeline.getOffsetY();
    }

    public float getVolume() {
        return volume;
    }

    public void pause() {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        synchronized (lock) {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            mediaPlayer.pause();
        }
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Calls come from the GL thread, either inside prepareMediaPlayer or through taskQueue,
     * because the filter chain is a GL object.
     */
    private void updateVideoSize(final int width, final int height) {
        frameWidth = width;
        frameHeight = height;
        filterChain.setSurfaceSize(width, height);
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + width + StringDecoder.decode("", "") + height);
    }

    /**
     * Only stored; the path is read when the next player is prepared.
     */
    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getPreviewTexture() {
        return renderPipeline.getOffsetX();
    }

    /**
     * With a player present, the rotated size is read first, rendering is torn down (releasing the
     * player), a pipeline rebuild at that size is queued, and resume marks the next prepared
     * player to start.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (mediaPlayer == null) {
            return;
        }
        final int width = isRotated() ? mediaPlayer.getVideoHeight() : mediaPlayer.getVideoWidth();
        final int height = isRotated() ? mediaPlayer.getVideoWidth() : mediaPlayer.getVideoHeight();
        stopRendering();
        queueSizeUpdate(width, height);
        resume();
    }

    public void setExternalFilter(boolean set) {
        externalFilter = set;
    }

    public void setFilterListener(PLVideoFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setOnCompletionListener2(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * With a player, it is stopped if playing, reset and prepared again on the new path; with no
     * player only the path is stored.
     */
    public void resetDataSource(String dataSource) {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.dataSource = dataSource;
        synchronized (lock) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(this.dataSource);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // the frame and filter sizes follow the new video, on the GL thread
                            final int width = isRotated() ? mp.getVideoHeight() : mp.getVideoWidth();
                            final int height = isRotated() ? mp.getVideoWidth() : mp.getVideoHeight();
                            taskQueue.add(new Runnable() {
                                @Override
                                public void run() {
                                    updateVideoSize(width, height);
                                }
                            });
                            // Queued after the video size task, so at the next frame the filter is
                            // sized first and the pipeline is then rebuilt from the new video
                            // size.
                            queueSizeUpdate(0, 0);
                            if (seekOnPrepare) {
                                mediaPlayer.seekTo(1);
                            }
                        }
                    });
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    Logger.RENDER.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        }
    }

    // a size of 0 falls back to the video's own (rotation-adjusted) size
    private void rebuildPipeline(int width, int height) {
        // A fresh ShaderProgram is made each time, the caller having released the old one; nothing
        // is rebuilt without a player.
        synchronized (lock) {
            if (mediaPlayer != null) {
                renderPipeline = new ShaderProgram();
                renderPipeline.setSurfaceSize(surfaceWidth, surfaceHeight);
                if (width == 0) {
                    width = isRotated() ? mediaPlayer.getVideoHeight() : mediaPlayer.getVideoWidth();
                }
                if (height == 0) {
                    height = isRotated() ? mediaPlayer.getVideoWidth() : mediaPlayer.getVideoHeight();
                }
                // The video size is fitted into the surface size according to the display mode.
                renderPipeline.updateDisplayMode(width, height, displayMode);
            }
        }
    }

    public void setDisplayMode(PLDisplayMode mode) {
        this.displayMode = mode;
    }

    /**
     * Below API 23 the call is ignored without any log; if the player rejects the params, the
     * stored speed keeps its old value and an error is logged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setPlaybackSpeed(double speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed((float) speed);
            try {
                mediaPlayer.setPlaybackParams(params);
                playbackSpeed = speed;
            } catch (Exception e) {
                Logger.RENDER.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + speed);
                Logger.RENDER.error(StringDecoder.decode("", ""), e.getMessage());
            }
            Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + speed);
        }
    }

    public void seekTo(int msec) {
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        synchronized (lock) {
            if (mediaPlayer == null) {
                Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            // Lets onDrawFrame accept the first frame that lands earlier than the last one shown.
            seekPending = true;
            // From API 26 SEEK_CLOSEST seeks to the nearest frame rather than a sync frame; older
            // versions use the default seek.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(msec);
            } else {
                mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
            }
        }
        Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public int getCurrentPosition() {
        synchronized (lock) {
            if (mediaPlayer == null) {
                Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // -1 signals that there is no player.
                return -1;
            }
            return mediaPlayer.getCurrentPosition();
        }
    }

    public void setVolume(float volume) {
        synchronized (lock) {
            // Stored even without a player, so prepareMediaPlayer can apply it later; both
            // channels get the same value.
            this.volume = volume;
            if (mediaPlayer == null) {
                Logger.RENDER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            mediaPlayer.setVolume(volume, volume);
        }
        Logger.RENDER.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + volume);
    }

    // the rebuild runs on the GL thread during the next drawn frame
    public void queueSizeUpdate(final int width, final int height) {
        // Each call adds one task; all tasks queued before a frame run in order during that frame.
        taskQueue.add(new Runnable() {
            @Override
            public void run() {
                Logger.RENDER.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + width + StringDecoder.decode("", "") + height);
                releasePipeline();
                rebuildPipeline(width, height);
            }
        });
    }
}
