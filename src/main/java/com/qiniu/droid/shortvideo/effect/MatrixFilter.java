/*
 * Same pattern with a Transform in place of Flip: setSize passes the viewport size to it,
 * setRotation and setScale change its state, and every draw uploads its 4x4 matrix as a uniform
 * right after the input texture is bound on unit 0.
 */
package com.qiniu.droid.shortvideo.effect;

import android.opengl.GLES20;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.transform.Transform;
import com.qiniu.droid.shortvideo.filter2.BaseFilter;

public class MatrixFilter extends BaseFilter {

    private int matrixHandle;

    private Transform transform;

    public MatrixFilter() {
        super(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        transform = new Transform();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        transform.setViewSize(width, height);
    }

    @Override
    public void initHandles() {
        super.initHandles();
        matrixHandle = program.getUniformLocation(StringDecoder.decode("", ""));
    }

    @Override
    protected void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        // Count 1 and transpose false upload one column-major matrix, and GLES 2.0 requires
        // transpose to be false.
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, transform.getMatrix(), 0);
    }

    public void setRotation(Transform.Rotation rotation) {
        transform.setRotation(rotation);
    }

    public void setScale(int scale_x, int scale_y) {
        transform.setScale(scale_x, scale_y);
    }
}
