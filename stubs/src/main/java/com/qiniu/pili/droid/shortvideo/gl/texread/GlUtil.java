// Stand-in for the short-video SDK's GL helper (the vendor SDK is not served).
package com.qiniu.pili.droid.shortvideo.gl.texread;

import android.opengl.GLES20;
import android.util.Log;

public final class GlUtil {

    private GlUtil() {
    }

    /** Logs the pending GL errors; true when there were none. */
    public static boolean checkGlError(String op) {
        boolean ok = true;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GlUtil", op + ": glError 0x" + Integer.toHexString(error));
            ok = false;
        }
        return ok;
    }
}
