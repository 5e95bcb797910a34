/*
 * Draws a texture into an offscreen target, with an opacity value fed to its shader as a float
 * uniform. renderWithOpacity stores the value and onBeforeDraw uploads it just before the draw
 * call. The caller may skip clearing, so several passes can blend into one target texture.
 */
package com.qiniu.droid.shortvideo.render3;

import android.opengl.GLES20;

public class OpacityFilter extends OffscreenFilter {
    private float opacity = 1.0f;
    private int opacityLocation;

    /**
     * Unlike drawToFramebuffer, clearing is optional and no rotation override is used. The given
     * targetTexture is attached, which need not be this filter's own texture.
     */
    public int renderWithOpacity(int textureId, float opacity, float[] matrix, int targetTexture, boolean clearBeforeDraw) {
        this.opacity = opacity;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        //attach texture to the framebuffer
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, targetTexture, 0);
        if (clearBeforeDraw) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        drawTextureWithMatrix(textureId, matrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return targetTexture;
    }

    @Override
    protected boolean fetchLocations() {
        //uniform
        opacityLocation = GLES20.glGetUniformLocation(programId, StringDecoder.INSTANCE.decode("", ""));
        return super.fetchLocations();
    }

    @Override
    protected void onBeforeDraw() {
        //uniform
        GLES20.glUniform1f(opacityLocation, opacity);
    }

    @Override
    protected String[] getShaderSources() {
        String vertexShaderCode =
                StringDecoder.INSTANCE.decode("", "");

        String fragmentShaderCode =
                StringDecoder.INSTANCE.decode("", "");
        return new String[]{vertexShaderCode, fragmentShaderCode};
    }
}
