/*
 * Draws a texture into its own offscreen texture while a color uniform holds the given red, green
 * and blue, with alpha fixed at 1. renderWithColor stores the channels and onBeforeDraw uploads
 * them at draw time. Each channel defaults to 1 until renderWithColor sets it.
 */
package com.qiniu.droid.shortvideo.render3;

import android.opengl.GLES20;

public class TintFilter extends OffscreenFilter {
    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;
    private int colorLocation;

    /**
     * Returns this filter's own texture id, the output of drawOwnTexture.
     */
    public int renderWithColor(int textureId, float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        return drawOwnTexture(textureId);
    }

    @Override
    protected boolean fetchLocations() {
        //uniform
        colorLocation = GLES20.glGetUniformLocation(programId, StringDecoder.INSTANCE.decode("", ""));
        return super.fetchLocations();
    }

    @Override
    protected void onBeforeDraw() {
        //uniform
        GLES20.glUniform4f(colorLocation, red, green, blue, 1.0f);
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
