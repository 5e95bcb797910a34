/*
 * Every method needs a current GL context on the calling thread. The constructor allocates the
 * texture and the framebuffer, attaches the texture at mip level 0, then binds framebuffer 0 again
 * so building one doesn't redirect later drawing. The size is fixed, so a new size needs a new
 * FrameBuffer.
 */
package com.qiniu.droid.shortvideo.gles;

import android.opengl.GLES20;

import com.qiniu.droid.shortvideo.util.GlUtils;

// A framebuffer object with an RGBA texture of the given size as its colour attachment
public class FrameBuffer {
    private final int width;
    private final int height;
    private int framebufferId;
    private int textureId;

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        textureId = GlUtils.createTexture(null, width, height, GLES20.GL_RGBA);
        framebufferId = GlUtils.genFramebuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * Ids are zeroed after deletion, so a second call does nothing.
     */
    public void release() {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
