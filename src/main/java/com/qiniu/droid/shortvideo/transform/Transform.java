/*
 * Each setter stores its value and calls update, which rebuilds the whole matrix from identity.
 * Setters can therefore come in any order, and repeating one never compounds. getMatrix returns
 * the same array, updated in place.
 */
package com.qiniu.droid.shortvideo.transform;

import android.opengl.Matrix;

// Vertex matrix for a rotation by quarter turns and a scale; a quarter turn keeps the picture filling the view
public class Transform {

    public enum Rotation {
        NORMAL(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);

        private final int degrees;

        Rotation(int degrees) {
            this.degrees = degrees;
        }
    }

    private final float[] matrix = new float[16];
    private Rotation rotation = Rotation.NORMAL;
    private int scaleX = 1;
    private int scaleY = 1;

    public Transform() {
        update();
    }

    /** The matrix works in clip space, so the view's size doesn't change it. */
    public void setViewSize(int width, int height) {
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
        update();
    }

    public void setScale(int scaleX, int scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        update();
    }

    public float[] getMatrix() {
        return matrix;
    }

    private void update() {
        Matrix.setIdentityM(matrix, 0);
        // scaleM and then rotateM give M = S·R, so a vertex is rotated first and scaled after.
        // With ROTATION_90 and scale (-1, 1), the point (1, 0) turns to (0, 1) and stays there,
        // while (0, 1) turns to (-1, 0) and ends at (1, 0).
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1f);
        Matrix.rotateM(matrix, 0, rotation.degrees, 0f, 0f, 1f);
    }
}
