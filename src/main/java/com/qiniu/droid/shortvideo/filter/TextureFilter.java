/*
 * Extends the base filter with an intensity uniform and an optional second texture on unit 1.
 * Subclasses pass shader sources and may set noTexture in their constructors, before initHandles
 * decides whether to look up the texture uniform. Each bind uploads intensity, then binds the
 * stored texture to unit 1, and clearTexture unbinds it.
 */
package com.qiniu.droid.shortvideo.filter;

import android.opengl.GLES20;
import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.filter2.BaseFilter;

public abstract class TextureFilter extends BaseFilter {

    protected int intensityLocation;
    /**
     * Id of the secondary texture, separate from the input id that bindInputTexture receives.
     */
    private int textureId;
    private int textureLocation;
    protected float intensity;

    // When set, no secondary texture is bound to texture unit 1.
    protected boolean noTexture = false;

    @Override
    protected void clearTexture() {
        super.clearTexture();
        if (!noTexture) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    public TextureFilter(String vertex, String fragment) {
        super(vertex, fragment);
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    @Override
    public void initHandles() {
        super.initHandles();
        if (!noTexture) {
            textureLocation = program.getUniformLocation(StringDecoder.decode("", ""));
        }
        intensityLocation = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        GLES20.glUniform1f(intensityLocation, intensity);
        if (!noTexture) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            // Sampler uniforms take the unit index, so 1 matches the GL_TEXTURE1 made active
            // above.
            GLES20.glUniform1i(textureLocation, 1);
        }
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        // Clamps to the range 0 to 1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        if (this.intensity < 0) {
            this.intensity = 0;
        } else if (this.intensity > 1) {
            this.intensity = 1;
        }
    }
}
