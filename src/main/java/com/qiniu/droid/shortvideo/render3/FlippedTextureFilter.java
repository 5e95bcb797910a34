/*
 * An offscreen filter that differs from its parent only by drawing its quad with GlUtils' flipped
 * vertex coordinates.
 */
package com.qiniu.droid.shortvideo.render3;

import com.qiniu.droid.shortvideo.util.GlUtils;

public class FlippedTextureFilter extends OffscreenFilter {
    @Override
    protected float[] getVertexCoords() {
        return GlUtils.FLIPPED_VERTEX_COORDS;
    }
}
