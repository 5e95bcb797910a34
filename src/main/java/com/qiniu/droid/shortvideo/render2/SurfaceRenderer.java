/*
 * Renders an Android `View` into GL textures. `drawView` paints the view through a software canvas
 * onto a `Surface` backed by a `SurfaceTexture` on an external OES texture, and `updateTexImage`
 * latches that content. `renderFrame` then converts it to a 2D texture with `ExternalOesFilter`,
 * using the `SurfaceTexture` transform, and composites it through `OpacityFilter` at the view's
 * current alpha into `outputTexture`. `setup` must come first, and it releases any earlier
 * resources so it can be called again. The GL calls need a current context on the calling thread.
 */
package com.qiniu.droid.shortvideo.render2;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.View;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.render3.ExternalOesFilter;
import com.qiniu.droid.shortvideo.render3.OpacityFilter;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;

public class SurfaceRenderer {

    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private ExternalOesFilter oesFilter;
    private OpacityFilter outputFilter;
    private int outputTexture;
    private View view;
    private float[] transformMatrix = new float[16];

    /**
     * Zero means no output texture is held, which makes repeated calls harmless.
     */
    private void releaseTexture() {
        if (outputTexture != 0) {
            GLES20.glDeleteTextures(1, new int[] {outputTexture}, 0);
            outputTexture = 0;
        }
    }


    public void readTransformMatrix(float[] matrix) {
        surfaceTexture.getTransformMatrix(matrix);
    }

    /**
     * When `oesFilter` is absent it returns the raw external texture id. Otherwise the view alpha,
     * for example 0.5, is applied during the second pass.
     */
    public int renderFrame() {
        int result = textureId;
        readTransformMatrix(transformMatrix);
        float opacity = view.getAlpha();
        if (oesFilter!=null) {
            int texture = oesFilter.drawOwnTextureWithMatrix(textureId,transformMatrix);
            result = outputFilter.renderWithOpacity(texture,opacity,null,outputTexture,true);
        }
        return result;
    }

    /**
     * Returns 0 before `setup` or after `release`.
     */
    public long getTimestamp() {
        return (surfaceTexture == null) ? 0 : surfaceTexture.getTimestamp();
    }

    /**
     * Returns null when there is no surface or locking fails, with the error logged; `drawView`
     * then skips the frame.
     */
    public Canvas lockCanvas() {
        Canvas canvas = null;
        if (surface != null) {
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception e) {
                Logger.CAPTURE.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
            }
        }
        return canvas;
    }

    /**
     * The fields are nulled after releasing, so a second call finds nothing to free.
     */
    public void release() {
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture!=null) {
            surfaceTexture.release();
        }
        if (oesFilter != null) {
            oesFilter.release();
        }
        if (outputFilter != null) {
            outputFilter.release();
        }

        surface = null;
        surfaceTexture = null;
        oesFilter = null;
        outputFilter = null;
        releaseTexture();
    }

    public void updateTexImage() {
        if (surfaceTexture!=null) {
            surfaceTexture.updateTexImage();
        }
    }


    /**
     * `oesFilter` works at the view's size, while `outputFilter` renders into a width×height
     * target and fits the view-sized image with `FIT`. The `SurfaceTexture` buffer is sized to the
     * view, so the canvas in `drawView` matches the view's pixels.
     */
    public void setup(View view, int width, int height) {
        release();
        this.view = view;
        oesFilter = new ExternalOesFilter();
        oesFilter.setSurfaceSize(view.getWidth(),view.getHeight());
        oesFilter.initialize();
        outputFilter = new OpacityFilter();
        outputFilter.setSurfaceSize(width, height);
        outputFilter.updateDisplayMode(view.getWidth(), view.getHeight(), PLDisplayMode.FIT);

        outputTexture = GlUtils.createTexture(null, width, height, GLES20.GL_RGBA);

        textureId = GlUtils.genTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(view.getWidth(), view.getHeight());
        surface = new Surface(surfaceTexture);


    }

    public void drawView() {
        Canvas canvas = lockCanvas();
        if (canvas!=null) {
            // Clears to fully transparent first, so the previous frame does not show through the
            // transparent areas of the view.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            view.draw(canvas);
            surface.unlockCanvasAndPost(canvas);
        }
    }

}
