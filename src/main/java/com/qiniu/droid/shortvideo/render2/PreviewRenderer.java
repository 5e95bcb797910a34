/*
 * Renders camera preview frames into a GLSurfaceView on demand. The GL thread's surface callbacks
 * create the external texture and SurfaceTexture, and the caller gets it through
 * getSurfaceTexture. Each draw latches the newest frame, optionally runs face beauty, a flip
 * filter and the video filter listener, then draws the result through one viewport program.
 * setSizes supplies the frame and view sizes, and onDrawFrame refuses to build its filters until
 * the view size is nonzero.
 */
package com.qiniu.droid.shortvideo.render2;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.util.StringDecoder;

import com.qiniu.droid.shortvideo.render3.ExternalOesFilter;
import com.qiniu.droid.shortvideo.render3.FlippedTextureFilter;
import com.qiniu.droid.shortvideo.render3.OffscreenFilter;
import com.qiniu.droid.shortvideo.render3.ShaderProgram;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.beauty.FaceBeautyProcessor;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PreviewRenderer implements GLSurfaceView.Renderer {

    private SurfaceTexture surfaceTexture;

    private int viewWidth;
    private int viewHeight;

    private int frameWidth;
    private int frameHeight;

    private int textureId;

    private FaceBeautyProcessor beautyFilter;
    private OffscreenFilter oesFilter;
    private FlippedTextureFilter extraFilter;

    private ExternalOesFilter textureFilter;
    private ShaderProgram viewportFilter = new ShaderProgram();
    private WeakReference<GLSurfaceView> viewRef;
    private PLVideoFilterListener filterListener;
    private volatile boolean passThrough;
    private volatile boolean extraFilterEnabled;
    private PLDisplayMode displayMode;

    private float[] transformMatrix = new float[16];

    /**
     * Requests an OpenGL ES 2 context and installs this renderer. Because the render mode is
     * when-dirty, the view draws only when requestRender is called.
     */
    public PreviewRenderer(GLSurfaceView surfaceView, PLFaceBeautySetting setting, PLDisplayMode displayMode) {
        viewRef = new WeakReference<>(surfaceView);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        beautyFilter = new FaceBeautyProcessor(surfaceView.getContext(), setting);
        this.displayMode = displayMode;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        beautyFilter.onSurfaceCreated();
        // The glGetError calls after beauty processor work clear any pending GL error flags left
        // by that processor.
        GLES20.glGetError();

        // A new surface means a new GL context, so view sizes and filters are reset. They are
        // rebuilt on the first draw after setSizes.
        viewWidth = 0;
        viewHeight = 0;
        textureFilter = null;
        oesFilter = null;
        extraFilter = null;

        textureId = GlUtils.genTexture();
        surfaceTexture = new SurfaceTexture(textureId);

        if (filterListener != null) {
            filterListener.onSurfaceCreated();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + width + StringDecoder.decode("", "") + height);

        beautyFilter.onSurfaceChanged(width, height);
        GLES20.glGetError();
        viewportFilter.setSurfaceSize(width, height);
        if (filterListener != null) {
            filterListener.onSurfaceChanged(width, height);
        }
    }

    /**
     * Latches the frame before checking sizes, so a frame that arrives before setSizes is consumed
     * without being drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            Logger.CAPTURE.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        surfaceTexture.getTransformMatrix(transformMatrix);
        long timestamp = surfaceTexture.getTimestamp();
        Logger.CAPTURE.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + timestamp);

        // Filters are built once per GL context, with the view size at that moment; setSizes calls
        // made later do not resize them.
        if (textureFilter == null) {
            if (viewWidth == 0) {
                Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            if (viewHeight == 0) {
                Logger.CAPTURE.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            viewportFilter.updateDisplayMode(viewWidth, viewHeight, displayMode);

            textureFilter = new ExternalOesFilter();
            textureFilter.initialize();
            textureFilter.setSurfaceSize(viewWidth, viewHeight);

            oesFilter = new OffscreenFilter();
            oesFilter.initialize();
            oesFilter.setSurfaceSize(viewWidth, viewHeight);
        }

        int inputId = 0;
        // In passThrough mode the listener gets the raw external texture and its transform;
        // otherwise the chain below produces a 2D texture and passes the identity matrix.
        if (passThrough) {
            if (filterListener != null) {
                inputId = filterListener.onDrawFrame(textureId, frameWidth, frameHeight,
                        timestamp, transformMatrix);
            }
        } else {
            if (beautyFilter.isEnabled()) {
                int beautyTextureId = beautyFilter.onDrawFrame(textureId, frameWidth, frameHeight,
                        timestamp, transformMatrix);
                GLES20.glGetError();
                // The beauty output still goes through a filter that applies the SurfaceTexture
                // transform, so both branches yield the same orientation.
                inputId = oesFilter.drawOwnTextureWithMatrix(beautyTextureId, transformMatrix);
            } else {
                inputId = textureFilter.drawOwnTextureWithMatrix(textureId, transformMatrix);
            }

            if (extraFilterEnabled) {
                // Sized by the frame dimensions when first used; it is not resized afterwards
                // within the same GL context.
                if (extraFilter == null) {
                    extraFilter = new FlippedTextureFilter();
                    extraFilter.setSurfaceSize(frameWidth, frameHeight);
                    extraFilter.initialize();
                }
                inputId = extraFilter.drawOwnTexture(inputId);
            }

            if (filterListener != null) {
                inputId = filterListener.onDrawFrame(inputId, viewWidth, viewHeight, timestamp, GlUtils.IDENTITY_MATRIX);
            }
        }

        viewportFilter.drawTexture(inputId);
    }

    public final void setFilterListener(PLVideoFilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * Cleanup is queued on the GL thread, where the beauty processor and SurfaceTexture were
     * created, and then the view is paused.
     */
    public void release() {
        GLSurfaceView view = viewRef.get();
        if (view != null) {
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    beautyFilter.release();
                    GLES20.glGetError();
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    if (filterListener != null) {
                        filterListener.onSurfaceDestroy();
                    }
                }
            });
            view.onPause();
        }
    }

    /**
     * After a pause the view calls the surface callbacks again when it recreates its context, and
     * those callbacks rebuild the texture and the filters.
     */
    public void resume() {
        GLSurfaceView view = viewRef.get();
        if (view != null) {
            view.onResume();
        }
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    public void setBeautySetting(PLFaceBeautySetting setting) {
        beautyFilter.updateSetting(setting);
        GLES20.glGetError();
    }

    public void setExtraFilterEnabled(boolean enabled) {
        this.extraFilterEnabled = enabled;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Frame sizes go to the beauty, flip and listener stages, and view sizes go to the filters
     * built on the next draw. requestRender triggers that draw.
     */
    public void setSizes(int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        GLSurfaceView view = viewRef.get();
        if (view != null) {
            view.requestRender();
        }
    }

    public void setRotation(int rotation) {
        viewportFilter.setRotation((float) rotation);
    }

    /**
     * Passes the values to the viewport program's setScale.
     */
    public void setOffset(float xOffset, float yOffset) {
        viewportFilter.setScale(xOffset, yOffset);
    }
}
