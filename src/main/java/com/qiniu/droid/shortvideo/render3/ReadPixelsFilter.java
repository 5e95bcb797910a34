/*
 * Offscreen filter whose texture can be copied to memory: readPixels attaches textureId to
 * framebufferId and reads width by height pixels, while drawing uses GlUtils' rotated texture
 * coordinates.
 */
package com.qiniu.droid.shortvideo.render3;

import android.opengl.GLES20;

import com.qiniu.droid.shortvideo.util.GlUtils;

import java.nio.ByteBuffer;

public class ReadPixelsFilter extends OffscreenFilter {
    // Reads the filter's texture back as RGBA bytes
    public byte[] readPixels() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // Four bytes per RGBA pixel, so 720 by 1280 needs 3,686,400 bytes; the GL context must be
        // current on the calling thread.
        ByteBuffer rgbaBuffer = ByteBuffer.allocate(width * 4 * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuffer);
        // Rebinding 0 restores the default framebuffer for later drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return rgbaBuffer.array();
    }

    @Override
    protected float[] getTexCoords() {
        return GlUtils.ROTATED_TEXTURE_COORDS;
    }
}
