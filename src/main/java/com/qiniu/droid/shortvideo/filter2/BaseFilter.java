/*
 * Draws one input texture onto a quad with a shader program, either to the currently bound
 * framebuffer (draw) or into an owned offscreen FrameBuffer whose texture it returns
 * (renderToTexture). Call order: constructor, then initHandles on the GL thread to build the
 * program and find locations, setSize, and prepareFrameBuffer before any renderToTexture.
 * Subclasses hook in through bindInputTexture, getTextureTarget or drawQuad.
 */
package com.qiniu.droid.shortvideo.filter2;

import android.opengl.GLES20;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.gles.FrameBuffer;
import com.qiniu.droid.shortvideo.gles.Quad;
import com.qiniu.droid.shortvideo.gles.ShaderProgram;

public class BaseFilter {

    protected ShaderProgram program;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;

    protected Quad quad;
    protected FrameBuffer frameBuffer;

    protected int width;
    protected int height;

    public BaseFilter() {
        this(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public BaseFilter(String vertexSource, String fragmentSource) {
        program = new ShaderProgram(vertexSource, fragmentSource);
        quad = new Quad();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void initHandles() {
        program.build();
        positionHandle = program.getAttribLocation(StringDecoder.decode("", ""));
        texCoordHandle = program.getAttribLocation(StringDecoder.decode("", ""));
        textureHandle = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    protected void bindInputTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        // Sampler value 0 matches the GL_TEXTURE0 unit made active above.
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected void clearTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unbinding after the draw leaves unit 0 empty for any later GL code.
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected void drawQuad() {
        // Four vertices as a triangle strip form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawFrame(int textureId, boolean clearFrame) {
        // The viewport uses the size from setSize, not the frame buffer's own size, so the two
        // must agree when rendering offscreen.
        GLES20.glViewport(0, 0, width, height);
        if (clearFrame) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        program.use();
        quad.enableVertexAttributes(positionHandle, texCoordHandle);

        bindInputTexture(textureId);
        drawQuad();
        clearTexture();

        quad.disableVertexAttributes(positionHandle, texCoordHandle);
        program.unuse();
    }

    public void draw(int textureId, boolean clearFrame) {
        drawFrame(textureId, clearFrame);
    }

    public void prepareFrameBuffer(int width, int height) {

        // Reuse the existing frame buffer when its size already matches
        if (frameBuffer != null) {
            if (frameBuffer.getWidth() != width || frameBuffer.getHeight() != height) {
                frameBuffer.release();
                frameBuffer = null;
            } else {
                return;
            }
        }

        // Reached when there was no buffer or the old one had another size, e.g. 720x1280 after
        // 1080x1920.
        frameBuffer = new FrameBuffer(width, height);
    }

    public int renderToTexture(int textureId, boolean clearFrame) {

        // An id of 0 means no offscreen target, since binding 0 would draw to the default
        // framebuffer instead.
        if (frameBuffer.getFramebufferId() == 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFramebufferId());
        drawFrame(textureId, clearFrame);
        // Rebinds the default framebuffer so later draws go to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return frameBuffer.getTextureId();
    }

    public void release() {
        program.release();
        if (frameBuffer != null) {
            frameBuffer.release();
        }
    }

}
