/*
 * Keeps one clip-space matrix that is either the identity or an x mirror. setFlipped rebuilds it
 * in place, and getMatrix always returns that same array, so holders see later changes.
 */
package com.qiniu.droid.shortvideo.transform;

import android.opengl.Matrix;

// Vertex matrix that mirrors the picture left to right when flipped
public class Flip {
    private final float[] matrix = new float[16];
    private boolean flipped;

    public Flip() {
        Matrix.setIdentityM(matrix, 0);
    }

    /** The matrix works in clip space, so the view's size doesn't change it. */
    public void setViewSize(int width, int height) {
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        // Each call starts again from identity, so calling setFlipped(true) twice still scales x
        // by -1 once rather than twice, which would cancel back to +1.
        Matrix.setIdentityM(matrix, 0);
        if (flipped) {
            Matrix.scaleM(matrix, 0, -1f, 1f, 1f);
        }
    }

    public float[] getMatrix() {
        return matrix;
    }
}
