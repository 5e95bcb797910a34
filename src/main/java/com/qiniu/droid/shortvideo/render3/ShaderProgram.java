/*
 * Wraps a GLES program: it compiles a vertex/fragment pair, looks up attribute and uniform
 * locations, uploads a four-vertex quad and its texture coordinates into buffer objects, and draws
 * a bound texture as a triangle strip. The display-mode methods rewrite vertexCoords, texCoords
 * and mvpMatrix from the surface size, crop and rotation. Those changes reach the GPU only when
 * initialize runs createBuffers again, as updateDisplayMode does. Subclasses hook in through
 * getShaderSources, fetchLocations, getVertexCoords, getTextureTarget and onBeforeDraw.
 * setSurfaceSize should come before updateDisplayMode, since both layouts divide by width and
 * height.
 */
package com.qiniu.droid.shortvideo.render3;

import android.opengl.GLES30;
import android.opengl.Matrix;

import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ShaderProgram {
    //attribute
    private int positionAttribLocation;
    private int texCoordAttribLocation;
    //uniform
    private int mvpUniformLocation;
    private int textureMatrixUniformLocation;

    /**
     * Surface size in pixels, used for the viewport and for the aspect ratio in both layouts.
     */
    protected int width;
    protected int height;
    protected int programId;
    protected float rotation;
    /**
     * Crop window in source pixels; a zero contentWidth or contentHeight means use the whole
     * video, and the layout methods fill it in.
     */
    protected int cropX;
    protected int cropY;
    protected int contentWidth;
    protected int contentHeight;
    protected float[] mvpMatrix;
    protected float[] textureMatrix;
    /**
     * Pending scale, folded into the matrices once at the next draw and then reset to 1.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Declared volatile so a read of isInitialized from another thread sees the latest value.
     */
    private volatile boolean initialized;
    /**
     * Defaults until a layout runs: a full-surface quad and the full texture.
     */
    private float[] vertexCoords = GlUtils.VERTEX_COORDS;
    private float[] texCoords = GlUtils.TEXTURE_COORDS;
    /**
     * Pixel offsets of the fitted picture inside the surface; only the FIT layout sets them.
     */
    private int offsetX, offsetY;
    private int vertexBufferId;
    private int texCoordBufferId;
    /**
     * Vertex array object id, created only when GLES3 is available; otherwise attributes are
     * rebound on every draw.
     */
    private int vertexArrayId;

    /**
     * Fills the surface while keeping the aspect ratio: the quad is reset to full screen and the
     * texture window shrinks on one axis. Texture y runs upward, so top is 1 minus the crop
     * offset. Example: 1920x1080 video, no crop, on a 1080x1920 surface gives frameRatio 0.5625
     * and imageRatio 1.778, so cropH = (1920 − 607.5)/2/1920 ≈ 0.342 and u spans 0.342 to 0.658.
     */
    private void applyFullDisplay(int videoWidth, int videoHeight) {
        vertexCoords = GlUtils.VERTEX_COORDS;
        float frameRatio = width * 1.0f / height;
        float imageRatio;

        float left, top, right, bottom;

        // The whole video becomes the content and stays stored for later calls.
        if (contentWidth == 0 || contentHeight == 0) {
            contentWidth = videoWidth;
            contentHeight = videoHeight;
        }

        imageRatio = contentWidth * 1.0f / contentHeight;

        left = cropX * 1.0f / videoWidth;
        right = contentWidth * 1.0f / videoWidth + left;
        top = 1.0f - cropY * 1.0f / videoHeight;
        bottom = top - contentHeight * 1.0f / videoHeight;

        if (imageRatio < frameRatio) {
            // crop the top and bottom of the content
            float cropV = (contentHeight - contentWidth / frameRatio) / 2.0f / videoHeight;
            top -= cropV;
            bottom += cropV;
        } else {
            // crop the left and right of the content
            float cropH = (contentWidth - contentHeight * frameRatio) / 2.0f / videoWidth;
            left += cropH;
            right -= cropH;
        }

        texCoords = new float[]{
                left, bottom,
                left, top,
                right, bottom,
                right, top
        };
    }

    /**
     * Returns false when GlUtils yields program id 0.
     */
    private boolean loadProgram() {
        String[] shaderSources = getShaderSources();
        programId = GlUtils.createProgram(shaderSources[0], shaderSources[1]);
        return programId != 0;
    }

    /**
     * Each attribute reads two tightly packed floats per vertex from offset 0 of its buffer. With
     * a VAO bound this state is recorded in the VAO; otherwise it must be set again before each
     * draw.
     */
    private void bindVertexAttributes() {
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBufferId);
        GLES30.glEnableVertexAttribArray(positionAttribLocation);
        GLES30.glVertexAttribPointer(positionAttribLocation, 2, GLES30.GL_FLOAT, false, 0, 0);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, texCoordBufferId);
        GLES30.glEnableVertexAttribArray(texCoordAttribLocation);
        GLES30.glVertexAttribPointer(texCoordAttribLocation, 2, GLES30.GL_FLOAT, false, 0, 0);
    }

    /**
     * Keeps the whole cropped content visible: texture coordinates cover the crop window and the
     * quad shrinks on one axis, leaving bars. Example: 1920x1080 content on a 1080x1920 surface
     * takes the letterbox branch: halfRatio = 1080/(1920/1080)/1920/2 ≈ 0.158, so y = 0.342, h =
     * 0.658 and offsetY = 656.
     */
    private void applyFitDisplay(int videoWidth, int videoHeight) {
        float frameRatio = width * 1.0f / height;
        float imageRatio;

        float halfRatio;

        float x = 0.0f, y = 0.0f;
        float w = 1.0f, h = 1.0f;

        float left, top, right, bottom;

        if (contentWidth == 0 || contentHeight == 0) {
            contentWidth = videoWidth;
            contentHeight = videoHeight;
        }

        imageRatio = contentWidth * 1.0f / contentHeight;

        left = cropX * 1.0f / videoWidth;
        right = contentWidth * 1.0f / videoWidth + left;
        top = 1.0f - cropY * 1.0f / videoHeight;
        bottom = top - contentHeight * 1.0f / videoHeight;

        texCoords = new float[]{
                left, bottom,
                left, top,
                right, bottom,
                right, top
        };

        if (imageRatio < frameRatio) {
            // pillar box (black on the left and right)
            halfRatio = contentWidth / (contentHeight * 1.0f / height) / width / 2.0f;
            x = 0.5f - halfRatio;
            offsetX = (int) (width * x);
            w = halfRatio + 0.5f;
        } else {
            // letter box (black on the top and bottom)
            halfRatio = contentHeight / (contentWidth * 1.0f / width) / height / 2.0f;
            y = 0.5f - halfRatio;
            offsetY = (int) (height * y);
            h = halfRatio + 0.5f;
        }
        updateVertexMatrix(x, w, y, h);
    }

    /**
     * Inputs are fractions of the surface, with y growing downward. They map to an orthographic
     * space spanning ±frameRatio horizontally and ±1 vertically, with y flipped so 0 becomes +1.
     * mvpMatrix is rebuilt from scratch, so any scale folded in earlier is dropped, and the stored
     * rotation is applied again about z.
     */
    private void updateVertexMatrix(float x, float w, float y, float h) {
        float frameRatio = width * 1.0f / height;
        //convert [0,1] --> [-frameRatio,frameRatio]
        x = x * 2 * frameRatio - frameRatio;
        w = w * 2 * frameRatio - frameRatio;
        //convert [0,1] --> [-1,1]
        y = -(y * 2 - 1);
        h = -(h * 2 - 1);

        mvpMatrix = new float[16];
        Matrix.orthoM(mvpMatrix, 0, -frameRatio, frameRatio, -1f, 1f, -1f, 1f);
        //rotate by self z-axis
        Matrix.rotateM(mvpMatrix, 0, rotation, 0, 0, -1);
        vertexCoords = new float[]{
                x, h, //bottom left
                x, y, //top left
                w, h, //bottom right
                w, y, //top right
        };
    }

    /**
     * A mode other than FULL or FIT leaves the geometry unchanged. initialize runs again so
     * createBuffers uploads the new coordinates.
     */
    public boolean updateDisplayMode(int videoWidth, int videoHeight, PLDisplayMode displayMode) {
        if (displayMode == PLDisplayMode.FULL) {
            applyFullDisplay(videoWidth, videoHeight);
        } else if (displayMode == PLDisplayMode.FIT) {
            applyFitDisplay(videoWidth, videoHeight);
        }

        return initialize();
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected void deleteVertexArray() {
        if (vertexArrayId != 0) {
            GLES30.glDeleteVertexArrays(1, new int[]{vertexArrayId}, 0);
            vertexArrayId = 0;
        }
    }

    protected void deleteBuffers() {
        if (vertexBufferId != 0) {
            GLES30.glDeleteBuffers(1, new int[]{vertexBufferId}, 0);
            vertexBufferId = 0;
        }
        if (texCoordBufferId != 0) {
            GLES30.glDeleteBuffers(1, new int[]{texCoordBufferId}, 0);
            texCoordBufferId = 0;
        }
    }

    /**
     * initialized is cleared first so isInitialized reports false during teardown. Each delete
     * helper skips ids already at 0, so a second release deletes nothing twice.
     */
    public void release() {
        initialized = false;
        deleteProgram();
        deleteBuffers();
        deleteVertexArray();
    }

    /**
     * The steps short-circuit: on failure, later steps do not run and initialized is left as it
     * was.
     */
    public boolean initialize() {
        if (!loadProgram()) {
            return false;
        }
        if (!fetchLocations()) {
            return false;
        }
        if (!createBuffers()) {
            return false;
        }
        initialized = true;
        return true;
    }

    /**
     * Coordinates are copied into direct, native-order buffers because glBufferData reads them
     * from native memory. The upload size is fixed at 32 bytes (four vertices of two floats), so
     * each array needs at least eight floats. The VAO stays bound while the attributes are set so
     * it records them. The method returns the GL error check result.
     */
    protected boolean createBuffers() {
        float[] vertexBuffer = getVertexCoords();
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexBuffer.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuf = bb.asFloatBuffer();
        vertexBuf.put(vertexBuffer);
        vertexBuf.rewind();

        float[] textureBuffer = getTexCoords();
        bb = ByteBuffer.allocateDirect(textureBuffer.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.put(textureBuffer);
        texCoordBuffer.rewind();

        //create vbo
        int[] vbos = new int[2];
        GLES30.glGenBuffers(2, vbos, 0);
        vertexBufferId = vbos[0];
        texCoordBufferId = vbos[1];

        // each buffer holds four 2D coordinates
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBufferId);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, 32, vertexBuf, GLES30.GL_STATIC_DRAW);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, texCoordBufferId);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, 32, texCoordBuffer, GLES30.GL_STATIC_DRAW);
        //unbind buffer
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        if (GlUtils.isGles3Supported()) {
            vertexArrayId = GlUtils.genVertexArray();
            GLES30.glBindVertexArray(vertexArrayId);
        }
        bindVertexAttributes();

        //bind vao to 0
        if (GlUtils.isGles3Supported()) {
            GLES30.glBindVertexArray(0);
        }

        //unbind vbos
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        return GlUtils.checkGlError(StringDecoder.INSTANCE.decode("", ""));
    }

    /**
     * Subclasses override this to fetch their own uniforms and then call this version.
     */
    protected boolean fetchLocations() {
        //attrib
        positionAttribLocation = GLES30.glGetAttribLocation(programId, StringDecoder.INSTANCE.decode("", ""));
        texCoordAttribLocation = GLES30.glGetAttribLocation(programId, StringDecoder.INSTANCE.decode("", ""));
        //uniform
        mvpUniformLocation = GLES30.glGetUniformLocation(programId, StringDecoder.INSTANCE.decode("", ""));
        textureMatrixUniformLocation = GLES30.glGetUniformLocation(programId, StringDecoder.INSTANCE.decode("", ""));
        return GlUtils.checkGlError(StringDecoder.INSTANCE.decode("", ""));
    }

    protected void deleteProgram() {
        if (programId != 0) {
            GLES30.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * Replaces mvpMatrix with a pure rotation, discarding any projection updateVertexMatrix built;
     * the stored angle is reused by the next layout.
     */
    public void setRotation(float rotation) {
        if (mvpMatrix == null) {
            mvpMatrix = new float[16];
        }
        this.rotation = rotation;
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.rotateM(mvpMatrix, 0, rotation, 0, 0, -1);
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    /**
     * If any value is out of range the whole call is ignored, so a partial crop never applies; the
     * crop takes effect at the next updateDisplayMode.
     */
    public void setCrop(int cropX, int cropY, int contentWidth, int contentHeight) {
        if (cropX < 0 || cropY < 0 || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        this.cropX = cropX;
        this.cropY = cropY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    public void drawTexture(int textureId) {
        drawTextureWithMatrix(textureId, null);
    }

    public void drawTextureWithMatrix(int textureId, float[] textureMatrix) {
        drawTextureRotated(textureId, textureMatrix, -1);
    }

    /**
     * When overrideTextureRotation is not -1, the textureMatrix field is built once as a rotation
     * by that angle and sent as the MVP uniform in place of mvpMatrix; later overrides reuse that
     * first matrix. The texture-matrix uniform takes the parameter, not the field. Any pending
     * scale is folded in once, then reset.
     */
    public void drawTextureRotated(int textureId, float[] textureMatrix, int overrideTextureRotation) {
        GLES30.glUseProgram(programId);
        //bind texture to 0
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(getTextureTarget(), textureId);

        // Under GLES3 the VAO restores the attribute state; otherwise the attributes are set again
        // here.
        if (GlUtils.isGles3Supported()) {
            GLES30.glBindVertexArray(vertexArrayId);
        } else {
            bindVertexAttributes();
        }

        if (overrideTextureRotation != -1 && this.textureMatrix == null) {
            this.textureMatrix = new float[16];
            Matrix.setIdentityM(this.textureMatrix, 0);
            Matrix.rotateM(this.textureMatrix, 0, overrideTextureRotation, 0, 0, -1);
        }

        if (scaleX != 1.0f || scaleY != 1.0f) {
            if (this.textureMatrix != null) {
                Matrix.scaleM(this.textureMatrix, 0, scaleX, scaleY, 1f);
            }
            if (mvpMatrix != null) {
                Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1f);
            } else {
                mvpMatrix = new float[16];
                Matrix.setIdentityM(mvpMatrix, 0);
                Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1f);
            }
            scaleX = 1.0f;
            scaleY = 1.0f;
        }
        if (overrideTextureRotation == -1) {
            // With no override, the identity matrix stands in for a missing mvpMatrix.
            GLES30.glUniformMatrix4fv(mvpUniformLocation, 1, false, mvpMatrix != null ? mvpMatrix : GlUtils.IDENTITY_MATRIX, 0);
        } else {
            GLES30.glUniformMatrix4fv(mvpUniformLocation, 1, false, this.textureMatrix, 0);
        }
        GLES30.glUniformMatrix4fv(textureMatrixUniformLocation, 1, false, textureMatrix != null ? textureMatrix : GlUtils.IDENTITY_MATRIX, 0);

        //glViewport
        GLES30.glViewport(0, 0, width, height);
        // Subclass hook for uniforms that must be set while the program is in use and before the
        // draw.
        onBeforeDraw();
        //draw texture
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        onAfterDraw();

        // Bindings are reset so the next program starts with no VAO, buffer or texture bound.
        if (GlUtils.isGles3Supported()) {
            GLES30.glBindVertexArray(0);
        }
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glBindTexture(getTextureTarget(), 0);
    }

    protected void onAfterDraw() {
    }

    protected void onBeforeDraw() {
    }

    /**
     * The offsets are 0 unless the FIT layout has run.
     */
    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getHeight2() {
        return height;
    }

    protected String[] getShaderSources() {
        String vertexShaderCode =
                StringDecoder.INSTANCE.decode("", "");

        String fragmentShaderCode =
                StringDecoder.INSTANCE.decode("", "");

        return new String[]{vertexShaderCode, fragmentShaderCode};
    }

    protected float[] getTexCoords() {
        return texCoords;
    }

    protected int getTextureTarget() {
        return GLES30.GL_TEXTURE_2D;
    }

    protected float[] getVertexCoords() {
        return vertexCoords;
    }

    public int getWidth2() {
        return width;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
