package com.qiniu.droid.shortvideo.transform;

import android.opengl.Matrix;

// Vertex matrix that mirrors the picture left to right when flipped
public class Flip {
    private final float[] matrix = new float[16];
    private int viewWidth;
    private int viewHeight;
    private boolean flipped;

    public Flip() {
        Matrix.setIdentityM(matrix, 0);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        Matrix.setIdentityM(matrix, 0);
        if (flipped) {
            Matrix.scaleM(matrix, 0, -1f, 1f, 1f);
        }
    }

    public float[] getMatrix() {
        return matrix;
    }
}
