/*
 * Adds a two-float point uniform to the texture filter. initHandles resolves its location after
 * the base handles, and each bind uploads the last point set.
 */
package com.qiniu.droid.shortvideo.filter;

import android.opengl.GLES20;
import app.util.StringDecoder;

public class PointFilter extends TextureFilter {

    private int pointLocation;
    private float[] point;

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        GLES20.glUniform2fv(pointLocation, 1, point, 0);
    }

    @Override
    public void initHandles() {
        super.initHandles();
        pointLocation = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    public void setPoint(float x, float y) {
        // Each call builds a new two-element array, so later calls never alter a point already
        // passed in.
        point = new float[]{x, y};
    }

    public PointFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }
}
