/*
 * Static helpers that create textures, framebuffers, vertex arrays and linked programs, plus error
 * draining and an ES 3 check. Each texture maker binds its new texture only while setting it up
 * and leaves its target unbound. Compile and link failures are logged on Logger.RENDER and
 * returned as 0, which callers must test for. The coordinate arrays list one quad's four corners
 * in a single shared order.
 */
package com.qiniu.droid.shortvideo.util;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import java.nio.Buffer;

// GL helpers shared by the filters and render threads; all calls run on a thread with a current GL context
public class GlUtils {

    public static final float[] IDENTITY_MATRIX = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };

    // quad corners in the order bottom left, top left, bottom right, top right
    public static final float[] VERTEX_COORDS = {-1, -1, -1, 1, 1, -1, 1, 1};
    /**
     * These are the same corners with each y negated, so the first becomes (-1, 1) and drawing
     * with them mirrors the picture top to bottom.
     */
    public static final float[] FLIPPED_VERTEX_COORDS = {-1, 1, -1, -1, 1, 1, 1, -1};
    /**
     * Pairs with VERTEX_COORDS corner by corner, so texture (0, 0) lands on clip (-1, -1), the
     * bottom left.
     */
    public static final float[] TEXTURE_COORDS = {0, 0, 0, 1, 1, 0, 1, 1};
    // for textures whose first row is the top of the picture (bitmaps, read-back)
    public static final float[] ROTATED_TEXTURE_COORDS = {0, 1, 0, 0, 1, 1, 1, 0};

    // held while drawing into a shared context's surfaces
    public static final Object lock = new Object();

    private static final String TAG = "GlUtils";

    /**
     * Makes an external OES texture, the kind a SurfaceTexture writes into. It needs no storage
     * call, because the stream supplies the images.
     */
    public static int genTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setTextureParameters(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * format serves as both internal format and pixel format, since OpenGL ES 2 requires the two
     * to match. A GL_RGBA texture of 4 by 2 reads 4 × 2 × 4 = 32 bytes from pixels.
     */
    public static int createTexture(Buffer pixels, int width, int height, int format) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
        // GLUtils.texImage2D takes the format and type from the bitmap itself, so only the target
        // and level are given here.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    public static int genFramebuffer() {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        return framebuffers[0];
    }

    /**
     * glGenVertexArrays is an ES 3 call; isGles3Supported tells whether the current context can
     * make it.
     */
    public static int genVertexArray() {
        int[] arrays = new int[1];
        GLES30.glGenVertexArrays(1, arrays, 0);
        return arrays[0];
    }

    /**
     * @return the linked program, or 0 when a shader doesn't compile or the program doesn't link
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        // If glCreateProgram returns 0, linking is skipped and both shaders are still deleted
        // below, so 0 comes back.
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                Logger.RENDER.error(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Deleting a shader after linking only marks it while it stays attached, so the program
        // keeps working; GL frees the shaders together with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /** Whether the context current on this thread is OpenGL ES 3 or newer. */
    public static boolean isGles3Supported() {
        EGLContext context = EGL14.eglGetCurrentContext();
        // With no context current on this thread there is nothing to query, so the answer is
        // false.
        if (context == null || context.equals(EGL14.EGL_NO_CONTEXT)) {
            return false;
        }
        int[] version = new int[1];
        EGL14.eglQueryContext(EGL14.eglGetCurrentDisplay(), context, EGL14.EGL_CONTEXT_CLIENT_VERSION, version, 0);
        return version[0] >= 3;
    }

    /**
     * @return true when no GL error is pending
     */
    public static boolean checkGlError(String op) {
        boolean ok = true;
        int error;
        // glGetError returns one flag per call, so the loop drains them all; two pending errors
        // give two log lines and false.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.RENDER.error(TAG, op + ": glError 0x" + Integer.toHexString(error));
            ok = false;
        }
        return ok;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed shader is logged with its info log and deleted, and the 0 it returns tells
        // createProgram to stop.
        if (compiled[0] != GLES20.GL_TRUE) {
            Logger.RENDER.error(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Linear filtering without mipmaps and CLAMP_TO_EDGE wrapping are what external OES textures
     * allow, and what OpenGL ES 2 needs for a non-power-of-two 2D texture to be complete.
     */
    private static void setTextureParameters(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
