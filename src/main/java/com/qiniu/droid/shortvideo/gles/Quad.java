/*
 * Holds the two GlUtils coordinate arrays as buffers and points two vertex attributes at them
 * around a draw. enable and disable take the same handles and go in pairs.
 */
package com.qiniu.droid.shortvideo.gles;

import android.opengl.GLES20;

import com.qiniu.droid.shortvideo.util.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// The full-screen quad (a triangle strip) with its texture coordinates, fed from client memory
public class Quad {
    private final FloatBuffer vertices = toBuffer(GlUtils.VERTEX_COORDS);
    private final FloatBuffer texCoords = toBuffer(GlUtils.TEXTURE_COORDS);

    public void enableVertexAttributes(int positionHandle, int texCoordHandle) {
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Two floats per vertex, tightly packed because the stride is 0.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    }

    public void disableVertexAttributes(int positionHandle, int texCoordHandle) {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // GL reads these coordinates from client memory at draw time, which needs a direct buffer
        // in native byte order; each float takes 4 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewinds after put, so GL reads from the first value.
        buffer.position(0);
        return buffer;
    }
}
