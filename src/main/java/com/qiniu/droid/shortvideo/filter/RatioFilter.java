/*
 * Feeds the output aspect ratio to its shader and binds no secondary texture, since noTexture is
 * set in the constructor.
 */
package com.qiniu.droid.shortvideo.filter;

import android.opengl.GLES20;
import app.util.StringDecoder;

public class RatioFilter extends TextureFilter {

    private int ratioLocation;

    public RatioFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        noTexture = true;
    }

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        // Recomputed on every bind, so size changes take effect; 1.0f makes the division float,
        // e.g. 1280 by 720 gives about 1.778.
        GLES20.glUniform1f(ratioLocation, width * 1.0f / height);
    }

    @Override
    public void initHandles() {
        super.initHandles();
        ratioLocation = program.getUniformLocation(StringDecoder.decode("", ""));
    }
}
