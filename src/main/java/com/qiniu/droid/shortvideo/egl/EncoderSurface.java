/*
 * Wraps one EGLSurface that its EglCore creates on the given Surface, and forwards make-current,
 * swap and presentation-time calls to that core.
 */
package com.qiniu.droid.shortvideo.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

// A window surface of an EglCore on an encoder's (or any consumer's) input Surface
public final class EncoderSurface {
    private EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;
    private final boolean releaseSurface;

    public EncoderSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // A failed create throws out of the constructor, so no half-built object is returned.
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    /** Presentation time of the next frame handed on by {@link #swapBuffers()}, in nanoseconds. */
    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    /**
     * Destroys the EGL surface once, then releases the Surface only if the constructor was told
     * to; a second call does nothing more. Call this before the EglCore's release, which ends the
     * display that the destroy needs.
     */
    public void release() {
        if (!EGL14.EGL_NO_SURFACE.equals(eglSurface)) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
