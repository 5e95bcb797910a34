/*
 * The constructor sets up the display and a context. EncoderSurface then uses the package-private
 * methods to create, bind, swap and destroy window surfaces. The config chosen for the context is
 * kept, so window surfaces are made with that same config. release tears everything down and can
 * be called again, because it leaves the display at EGL_NO_DISPLAY.
 */
package com.qiniu.droid.shortvideo.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

// An EGL display and context (ES 3, else ES 2) for the render threads, optionally sharing textures with another context
public final class EglCore {
    /** The context's surfaces can feed a video encoder. */
    public static final int FLAG_RECORDABLE = 1;

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    /**
     * @param sharedContext an {@link EGLContext} to share textures with, or null
     * @throws RuntimeException when no context can be made
     */
    public EglCore(Object sharedContext, int flags) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major and minor version into the two slots of version.
        if (EGL14.EGL_NO_DISPLAY.equals(display) || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL");
        }
        // Anything other than an EGLContext, null included, means the context shares nothing.
        EGLContext shared = sharedContext instanceof EGLContext ? (EGLContext) sharedContext : EGL14.EGL_NO_CONTEXT;
        // Tries ES 3 first and falls back to ES 2. The loop stops as soon as a context exists, and
        // a version with no matching config is skipped.
        for (int clientVersion = 3; clientVersion >= 2 && EGL14.EGL_NO_CONTEXT.equals(context); clientVersion--) {
            config = chooseConfig(clientVersion, (flags & FLAG_RECORDABLE) != 0);
            if (config != null) {
                int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
                EGLContext created = EGL14.eglCreateContext(display, config, shared, attributes, 0);
                if (created != null && !EGL14.EGL_NO_CONTEXT.equals(created)) {
                    context = created;
                }
            }
        }
        if (EGL14.EGL_NO_CONTEXT.equals(context)) {
            // release terminates the display, which is already initialized, before the exception
            // leaves the constructor.
            release();
            throw new RuntimeException("unable to create an EGL context");
        }
    }

    /**
     * Returns the calling thread's current context as an Object, which is the form the constructor
     * takes as sharedContext.
     */
    public static Object getCurrentContext() {
        return EGL14.eglGetCurrentContext();
    }

    EGLSurface createWindowSurface(Surface surface) {
        int[] attributes = {EGL14.EGL_NONE};
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, attributes, 0);
        // A failed create is detected through eglGetError, so no other EGL call may come between
        // eglCreateWindowSurface and this check.
        if (eglSurface == null || EGL14.eglGetError() != EGL14.EGL_SUCCESS) {
            throw new RuntimeException("unable to create a window surface");
        }
        return eglSurface;
    }

    void makeCurrent(EGLSurface eglSurface) {
        // The same surface is used for both drawing and reading.
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(display, eglSurface);
    }

    /**
     * Must be set before swapBuffers for the frame it stamps.
     */
    void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs);
    }

    void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(display, eglSurface);
    }

    public void release() {
        if (!EGL14.EGL_NO_DISPLAY.equals(display)) {
            // Unbinds first, so the context is no longer current on this thread when it is
            // destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (!EGL14.EGL_NO_CONTEXT.equals(context)) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    private EGLConfig chooseConfig(int clientVersion, boolean recordable) {
        // ES 3 configs need the KHR ES3 renderable bit, while ES 2 uses the core ES2 bit.
        int renderableType = clientVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
        // Eight bits are required for each RGBA channel. When recordable is false, the recordable
        // slot becomes EGL_NONE and ends the list there, so the following 1 and EGL_NONE are never
        // read. When recordable is true, the pair asks for a recordable config.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                recordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one config only. A false return or a count of 0 means nothing matches, and the
        // constructor then tries the next version.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
