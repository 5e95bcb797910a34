/*
 * Base Runnable whose subclass supplies run() and a thread name; start() creates and starts a new
 * named Thread, while stop() only changes flags. Work therefore ends only when run() checks
 * isRunning() or isPaused(). Both flags are volatile, so the worker sees changes made from the
 * calling thread. A stopped instance can be started again, which creates another Thread.
 */
package com.qiniu.droid.shortvideo.util;

import app.util.StringDecoder;

public abstract class StoppableThread implements Runnable {
    private volatile boolean running = false;
    private volatile boolean paused = false;

    private Thread worker;

    public boolean start() {
        Logger.ROOT.info(getThreadName(), StringDecoder.decode("", ""));
        // A second start while already running is refused and returns false, so only one worker is
        // created per running period.
        if (running) {
            Logger.ROOT.warn(getThreadName(), StringDecoder.decode("", ""));
            return false;
        }
        running = true;
        setPaused(false);
        worker = new Thread(this, getThreadName());
        worker.start();
        Logger.ROOT.info(getThreadName(), StringDecoder.decode("", ""));
        return true;
    }

    public boolean stop() {
        Logger.ROOT.info(getThreadName(), StringDecoder.decode("", ""));
        if (!running) {
            Logger.ROOT.warn(getThreadName(), StringDecoder.decode("", ""));
            return false;
        }
        // Pauses the worker before clearing running; no join follows, so the worker may still be
        // executing when this returns.
        setPaused(true);
        running = false;
        Logger.ROOT.info(getThreadName(), StringDecoder.decode("", ""));
        return true;
    }

    protected boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return running;
    }

    protected abstract String getThreadName();

    protected void setPaused(boolean paused) {
        this.paused = paused;
    }
}
