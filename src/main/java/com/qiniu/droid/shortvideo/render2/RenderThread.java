/*
 * Runs a dedicated thread that owns an EGL context bound to the output surface and draws
 * caller-supplied textures into it through a shader program. `drawFrame` wraps each frame in a
 * message, posts it to this thread's `Looper`, and blocks until `handleFrame` has drawn it,
 * stamped its presentation time and swapped buffers. `start3` waits until the thread is running or
 * has given up, and `stop` quits the looper and waits until the EGL objects are released. The
 * `running` and `released` flags are guarded by this object's monitor and signalled with
 * `wait`/`notify`.
 */
package com.qiniu.droid.shortvideo.render2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.util.StringDecoder;
import com.qiniu.droid.shortvideo.egl.EglCore;
import com.qiniu.droid.shortvideo.egl.EncoderSurface;
import com.qiniu.droid.shortvideo.render3.ShaderProgram;
import com.qiniu.droid.shortvideo.util.GlUtils;
import com.qiniu.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class RenderThread implements Runnable{

    private Surface surface;
    private Object source;
    private EncoderSurface encoder;
    private ShaderProgram filterChain = new ShaderProgram();
    private int width;
    private int height;
    private PLDisplayMode displayMode;
    private RenderHandler renderHandler;
    /**
     * True only between the EGL setup finishing and the render loop ending; the waits in `start3`
     * and `stop` poll it.
     */
    private volatile boolean running;
    /**
     * Set by `release()` or by a failed EGL setup; once set, `run` exits early and `start3` stops
     * waiting.
     */
    private volatile boolean released;

    public RenderThread(Object source, Surface surface , int width, int height, PLDisplayMode displayMode) {
        this.source = source;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.displayMode = displayMode;
    }

    /**
     * Returns once `run` has set `running` or `released`, so `drawFrame` can rely on
     * `renderHandler` after a successful start.
     */
    public synchronized void start3() {
        if (running) {
            Logger.MUXER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        new Thread(this, StringDecoder.decode("", "")).start();
        while (!released && !running) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * `quitSafely` still delivers messages already due, so callers blocked in `drawFrame` on those
     * frames get released. The wait ends only after `run` has released the encoder surface and
     * `EglCore`.
     */
    public synchronized void stop() {
        if (!running) {
            Logger.MUXER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }
        if (renderHandler!=null){
            renderHandler.getLooper().quitSafely();
        }
        while (running) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }




    @Override
    public void run() {
        EglCore eglCore;
        synchronized (this) {
            // Checked under the monitor, so a `release()` made before the thread began is seen
            // here, and the notify wakes `start3`.
            if (released) {
                Logger.MUXER.warn(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                notify();
                return;
            }
            try {
                eglCore = new EglCore(source, 1);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.MUXER.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
                // Marking the thread released is what lets the `start3` caller leave its wait loop
                // on failure.
                released = true;
                notify();
                return;
            }
        }

        encoder = new EncoderSurface(eglCore, surface, false);

        // All GL work in `handleFrame` runs on this thread, so the context must be current here
        // before the loop starts.
        encoder.makeCurrent();
        Looper.prepare();
        // Created after `Looper.prepare()`, so messages sent to it are handled on this render
        // thread.
        renderHandler = new RenderHandler(this);
        synchronized (this) {
            running = true;
            notify();
        }
        // Blocks until `stop` quits the looper; teardown below runs on the same thread that owns
        // the context.
        Looper.loop();

        encoder.release();
        eglCore.release();
        synchronized (this) {
            running = false;
            notify();
        }

    }





    /**
     * Synchronous: waits on the message latch until the frame is swapped. It does nothing if the
     * thread was never started or the looper no longer accepts messages. Calling it from the
     * render thread itself would block the loop that counts the latch down.
     */
    public void drawFrame(int textureId, int width, int height, long timestampNs) {
        if (renderHandler!=null) {
            RenderMessage msg = new RenderMessage(textureId,width,height,timestampNs);
            if (!renderHandler.sendMessage(renderHandler.obtainMessage(0,msg))) {
                return;
            }
            try {
                msg.latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    public void setRotation(int rotation) {
        filterChain.setRotation((float) rotation);
    }

    public void setPosition(float x, float y) {
        this.filterChain.setScale(x,y);
    }

    /**
     * Configures the shader program from the first frame with a nonzero size, using the surface
     * size given to the constructor and that frame's size for the display mode.
     */
    private void handleFrame(RenderMessage msg) {
        if (!filterChain.isInitialized()&&msg.width!=0&&msg.height!=0){
            filterChain.setSurfaceSize(width,height);
            filterChain.updateDisplayMode(msg.width,msg.height,displayMode);
        }

        synchronized (GlUtils.lock) {
            if (filterChain!=null) {
                filterChain.drawTexture(msg.texture);
            }
        }
        encoder.setPresentationTime(msg.timestampNs);
        encoder.swapBuffers();
        // Counted down last, so the waiting caller resumes only after the frame has been swapped.
        msg.latch.countDown();
    }

    /**
     * Only sets the flag; a thread already running keeps running until `stop`.
     */
    public synchronized void release() {
        released = true;
    }


    /**
     * Carries one frame to the render thread; its single-count latch blocks the sender until the
     * frame is drawn.
     */
    private static class RenderMessage {
        public int texture;
        public int width;
        public int height;
        public long timestampNs;
        public CountDownLatch latch;
        public RenderMessage(int texture,int width,int height,long timestampNs) {
            this.texture = texture;
            this.width = width;
            this.height = height;
            this.timestampNs = timestampNs;
            latch = new CountDownLatch(1);
        }
    }


    private static class RenderHandler extends Handler {
        /**
         * Held weakly so that pending messages do not keep the `RenderThread` reachable; when it
         * has been collected, the frame is skipped.
         */
        private WeakReference<RenderThread> renderThread;
        public RenderHandler(RenderThread renderThread) {
            this.renderThread = new WeakReference<>(renderThread);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RenderMessage renderMessage = (RenderMessage) msg.obj;
            RenderThread thread = renderThread.get();
            if (thread!=null) {
                thread.handleFrame(renderMessage);
            }
        }
    }


}
