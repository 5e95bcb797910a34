/*
 * An offscreen filter that samples an external OES texture, such as a `SurfaceTexture`'s output,
 * with its own shader pair.
 */
package com.qiniu.droid.shortvideo.render3;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;

import app.util.StringDecoder;

@TargetApi(18)
public class ExternalOesFilter extends OffscreenFilter{

    @Override
    protected String[] getShaderSources() {
        return new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    }

    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
