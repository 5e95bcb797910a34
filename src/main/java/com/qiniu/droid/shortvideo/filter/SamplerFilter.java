/*
 * Lets the caller choose which texture unit a sampler uniform reads. setUnit stores the index and
 * each bind uploads it after the base uniforms.
 */
package com.qiniu.droid.shortvideo.filter;

import android.opengl.GLES20;
import app.util.StringDecoder;

public class SamplerFilter extends TextureFilter {

    private int unitLocation;
    /**
     * A unit index such as 1 for GL_TEXTURE1, not a texture id; defaults to 0.
     */
    private int unit;

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        GLES20.glUniform1i(unitLocation, unit);
    }

    @Override
    public void initHandles() {
        super.initHandles();

        unitLocation = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    public SamplerFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
