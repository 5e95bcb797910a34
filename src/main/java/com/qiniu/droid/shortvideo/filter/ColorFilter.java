/*
 * Draws with a color uniform and no secondary texture, since the constructor sets noTexture.
 * initHandles finds the uniform and each bind uploads the current color.
 */
package com.qiniu.droid.shortvideo.filter;

import android.opengl.GLES20;
import app.util.StringDecoder;

public class ColorFilter extends TextureFilter {

    /**
     * Defaults to opaque white; setColor keeps the caller's array itself, so later edits to it
     * show on the next bind, and it needs at least four floats.
     */
    private float[] color = {1, 1, 1, 1};
    private int colorLocation;

    public ColorFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        noTexture = true;
    }

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
    }

    @Override
    public void initHandles() {
        super.initHandles();
        colorLocation = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
