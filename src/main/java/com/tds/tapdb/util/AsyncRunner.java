/*
 * run returns at once. A watcher thread starts the task on its own worker, waits for it up to
 * timeoutMs, and then calls notifyAll on lock, even if that wait was interrupted.
 */
package com.tds.tapdb.util;

/** Runs a task off the caller's thread, then wakes whoever waits on the lock. */
class AsyncRunner {

    private AsyncRunner() {
    }

    // the waiters are woken when the task is done, or after timeoutMs at the latest
    static void run(final Runnable task, final Object lock, final int timeoutMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread worker = new Thread(task);
                worker.start();
                try {
                    // join(0) waits with no limit, so a timeout of 0 wakes the waiters only when
                    // the task ends; after a timeout the worker keeps running.
                    worker.join(timeoutMs);
                } catch (InterruptedException e) {
                    DebugLog.logException(e);
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }).start();
    }
}
