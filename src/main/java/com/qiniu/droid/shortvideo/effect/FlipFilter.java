/*
 * Adds a matrix uniform to the base quad filter: each draw binds the input texture, then uploads
 * the current 4x4 matrix from a Flip object, whose view size follows setSize and whose state
 * setFlipped changes before the next draw.
 */
package com.qiniu.droid.shortvideo.effect;

import android.opengl.GLES20;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.transform.Flip;
import com.qiniu.droid.shortvideo.filter2.BaseFilter;

public class FlipFilter extends BaseFilter {

    protected int matrixHandle;

    protected Flip flip;

    public FlipFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        flip = new Flip();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        flip.setViewSize(width, height);
    }

    @Override
    public void initHandles() {
        super.initHandles();
        // Runs after super.initHandles so the program is already built and linked when the uniform
        // is looked up.
        matrixHandle = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, flip.getMatrix(), 0);
    }

    public void setFlipped(boolean flipped) {
        flip.setFlipped(flipped);
    }
}
