/*
 * Composites an image over an incoming frame. The input texture is first copied by an
 * OffscreenFilter into its own texture, and the image texture is then blended onto that copy
 * through a private framebuffer; the copy is what is returned. Placement is held as surface
 * fractions: offsetX2/offsetY2 for the top-left corner and scaleX2/scaleY2 for the bottom-right.
 * computeLayout turns them into device coordinates and a matrix that rotates about the image
 * centre. A surface size must be set before initialize, and refresh re-applies placement changes
 * after it.
 */
package com.qiniu.droid.shortvideo.render3;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;

import app.util.StringDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapFilter extends ShaderProgram {
    /**
     * Holds the copy of the incoming frame that the image is blended onto; it is sized to the
     * surface when created in initialize or refresh.
     */
    private OffscreenFilter innerFilter;
    private Bitmap bitmap;
    /**
     * Render target used to attach the inner filter's output texture; GL_NONE while not allocated.
     */
    private int frameBuffer;
    private int intensityLocation;
    protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Before computeLayout these hold surface fractions with a top-left origin; computeLayout
     * overwrites them in place with device coordinates.
     */
    protected float scaleX2;
    protected float scaleY2;
    protected float offsetX2;
    protected float offsetY2;
    private float intensity;
    private boolean mirrored;
    private int textureId;
    /**
     * When true, computeLayout pushes a rectangle that runs past the right or bottom edge back
     * inside and keeps its size.
     */
    private boolean flipped = true;

    public BitmapFilter(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
    }

    /**
     * With no bitmap, initialize creates no image texture, so the texture to overlay comes from
     * drawToTexture.
     */
    public BitmapFilter(int width, int height) {
        super();
        bitmapWidth = width;
        bitmapHeight = height;
    }

    @Override
    protected String[] getShaderSources() {
        if (mirrored) {
            return new String[]{
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
            };
        } else {
            return new String[]{
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
            };
        }
    }

    @Override
    protected float[] getVertexCoords() {
        // Corners in the order left-bottom, left-top, right-bottom, right-top, paired with
        // ROTATED_TEXTURE_COORDS.
        return new float[]{
                offsetX2, scaleY2,
                offsetX2, offsetY2,
                scaleX2, scaleY2,
                scaleX2, offsetY2,
        };
    }

    @Override
    protected float[] getTexCoords() {
        return GlUtils.ROTATED_TEXTURE_COORDS;
    }

    @Override
    public void release() {
        super.release();

        // Each handle is reset after deletion, so a repeated release skips it.
        if (frameBuffer != GLES20.GL_NONE) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = GLES20.GL_NONE;
        }
        if (textureId != GLES20.GL_NONE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = GLES20.GL_NONE;
        }
        if (innerFilter != null) {
            innerFilter.release();
            innerFilter = null;
        }
    }

    // Converts the relative placement into normalized device coordinates and builds the rotation matrix
    private void computeLayout() {
        // A zero far edge means no size was set, so the bitmap's own size relative to the surface
        // is used; for example, a 200-pixel-wide bitmap on a 1000-pixel surface at offset 0.1
        // gives scaleX2 = 0.3.
        if (scaleX2 == 0) {
            scaleX2 = (float) bitmapWidth * 1 / width + offsetX2;
        }
        if (scaleY2 == 0) {
            scaleY2 = (float) bitmapHeight * 1 / height + offsetY2;
        }

        if (flipped) {
            // For example, offset 0.8 and far edge 1.2 (size 0.4) become offset 0.6 and far edge
            // 1.0.
            if (scaleX2 > 1) {
                offsetX2 = scaleX2 - offsetX2;
                offsetX2 = 1 - offsetX2;
                scaleX2 = 1;
            }
            if (scaleY2 > 1) {
                offsetY2 = scaleY2 - offsetY2;
                offsetY2 = 1 - offsetY2;
                scaleY2 = 1;
            }
        }

        float aspectRatio = (float) width / height;

        // X maps into [-aspect, aspect] to match the ortho projection below, which keeps pixels
        // square; with 1080x1920 the aspect is 0.5625 and fraction 0.5 maps to 0.
        offsetX2 = aspectRatio * 2 * offsetX2 - aspectRatio;
        scaleX2 = aspectRatio * 2 * scaleX2 - aspectRatio;
        // Y is inverted because fractions grow downward while device Y grows upward, so fraction 0
        // maps to 1 and fraction 1 maps to -1.
        offsetY2 = (2 * offsetY2 - 1) * -1;
        scaleY2 = (2 * scaleY2 - 1) * -1;

        mvpMatrix = new float[16];
        // Vertices are translated so the centre sits at the origin, rotated about -Z (positive
        // angles turn clockwise on screen), and moved back, then projected.
        Matrix.orthoM(mvpMatrix, 0, -aspectRatio, aspectRatio, -1.0f, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(mvpMatrix, 0, offsetX2 + (scaleX2 - offsetX2) / 2, offsetY2 + (scaleY2 - offsetY2) / 2, 0);
        Matrix.rotateM(mvpMatrix, 0, rotation, 0, 0, -1);
        Matrix.translateM(mvpMatrix, 0, -(offsetX2 + (scaleX2 - offsetX2) / 2), -(offsetY2 + (scaleY2 - offsetY2) / 2), 0);
    }

    @Override
    public boolean initialize() {
        // Needs either a bitmap or a nonzero size; otherwise nothing is allocated and false is
        // returned.
        if (bitmap == null && (bitmapWidth == 0 || bitmapHeight == 0)) {
            Logger.CAPTURE.error(StringDecoder.decode("", ""));
            return false;
        }
        frameBuffer = GlUtils.genFramebuffer();

        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // Four bytes per RGBA pixel; pixels are copied only when the bitmap is ARGB_8888,
            // whose layout matches.
            ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(bitmapWidth * bitmapHeight * 4);
            pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
            if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                bitmap.copyPixelsToBuffer(pixelBuffer);
                ((Buffer) pixelBuffer).position(0);
            }
            // The position was reset to 0 after the copy because copyPixelsToBuffer advances it
            // past the written data.
            textureId = GlUtils.createTexture(pixelBuffer, bitmapWidth, bitmapHeight, GLES20.GL_RGBA);
        }

        // Runs before super.initialize so the vertex coordinates are final by then.
        computeLayout();
        createInnerFilter();

        return super.initialize();
    }

    /**
     * Applies new placement or size after initialize: it recomputes the layout, recreates the
     * inner filter if reset removed it, and rebuilds the vertex buffers so getVertexCoords is read
     * again.
     */
    public void refresh() {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        computeLayout();

        if (innerFilter == null) {
            createInnerFilter();
        }

        deleteBuffers();
        deleteVertexArray();
        super.createBuffers();
    }

    private void createInnerFilter() {
        innerFilter = new OffscreenFilter();
        innerFilter.setSurfaceSize(width, height);
        innerFilter.initialize();
    }

    @Override
    protected boolean fetchLocations() {
        intensityLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decode("", ""));
        return super.fetchLocations();
    }

    @Override
    protected void onBeforeDraw() {
        super.onBeforeDraw();
        GLES20.glUniform1f(intensityLocation, intensity);
    }

    public int draw(int texture) {
        return drawInternal(texture, false);
    }

    /**
     * Swaps textureId so drawInternal overlays outputTexture instead of the bitmap, then restores
     * it; the result is the inner filter's copy, not outputTexture.
     */
    public int drawToTexture(int texture, int outputTexture, boolean clear) {
        int bitmapTexture = this.textureId;
        this.textureId = outputTexture;
        int drawTexture = drawInternal(texture, clear);
        this.textureId = bitmapTexture;
        return drawTexture;
    }

    private int drawInternal(int texture, boolean clear) {
        if (!isInitialized()) {
            Logger.CAPTURE.error(StringDecoder.decode("", ""));
            return texture;
        }

        // The input is copied first so the overlay never writes into the caller's texture. Colour
        // blends as premultiplied over (src + dst*(1-srcA)), and alpha adds.
        int outputTexture = innerFilter.drawOwnTexture(texture);
        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0);
        if (clear) {
            // Clearing wipes the copied frame, leaving only the overlay in the result.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        drawTexture(textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
        return outputTexture;
    }

    /**
     * With deleteInnerFilter the surface size is also zeroed, so it must be set again before
     * refresh; zeroed corners make computeLayout fall back to the bitmap size.
     */
    public void reset(boolean deleteInnerFilter) {
        if (deleteInnerFilter) {
            if (innerFilter != null) {
                width = 0;
                height = 0;
                innerFilter.release();
                innerFilter = null;
            }
        }
        offsetX2 = 0;
        offsetY2 = 0;
        scaleX2 = 0;
        scaleY2 = 0;
        bitmapWidth = 0;
        bitmapHeight = 0;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setScale2(float scaleWidth, float scaleHeight) {
        // Takes a size and stores the far edge relative to the current offset, so setOffset goes
        // first; offset 0.2 and width 0.5 give scaleX2 0.7.
        scaleX2 = offsetX2 + scaleWidth;
        scaleY2 = offsetY2 + scaleHeight;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setOffset(float offsetX2, float offsetY2) {
        this.offsetX2 = offsetX2;
        this.offsetY2 = offsetY2;
    }

    public void setMirrored(boolean enable) {
        mirrored = enable;
    }

    /**
     * setRotation only stores the angle for the next computeLayout, while this also turns the
     * existing mvpMatrix at once; going from 30 to 90 degrees rotates a further 60.
     */
    public void setRotationDegrees(float rotation) {
        float turn = rotation - this.rotation;
        float centerX = offsetX2 + (scaleX2 - offsetX2) / 2;
        float centerY = offsetY2 + (scaleY2 - offsetY2) / 2;
        this.setRotation(rotation);
        // Turn by the change only, about the centre that computeLayout rotates about
        Matrix.translateM(mvpMatrix, 0, centerX, centerY, 0);
        Matrix.rotateM(mvpMatrix, 0, turn, 0, 0, -1);
        Matrix.translateM(mvpMatrix, 0, -centerX, -centerY, 0);
    }
}
