/*
 * Wraps a Future so that the no-argument get waits at most the timeout given at construction,
 * while cancel, isCancelled and isDone pass straight through to the wrapped future. When either
 * get times out, it cancels the wrapped task with interruption, logs a warning, and throws an
 * ExecutionException with no cause in place of the TimeoutException.
 */
package com.tds.tapdb.util.future;

import com.tds.tapdb.util.DebugLog;

import strings.StringDecoder;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 超时检测的future对象
 *
 * @param <V> 值或对象
 */
public class TimedFuture<V> implements Future<V> {

    private long timeout;
    private TimeUnit unit;
    private Future<V> delegate;

    /**
     * A raw Future is accepted and stored as Future<V> without a check.
     */
    public TimedFuture(Future delegate, long timeout, TimeUnit unit) {
        this.delegate = delegate;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        try {
            // A zero or negative timeout means waiting without limit; for example, a timeout of 0
            // calls the plain delegate.get().
            if (timeout > 0) {
                return delegate.get(timeout, unit);
            } else {
                return delegate.get();
            }
        } catch (TimeoutException e) {
            cancel(true);
            // 超时抛出异常阻止，继续执行
            DebugLog.logWarning(StringDecoder.decode("", "") + timeout + " " + unit.name());
            throw new ExecutionException(StringDecoder.decode("", "") + timeout + " " + unit.name(), null);
        }
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        try {
            // The arguments replace the stored timeout and unit, and they are the values shown in
            // the message.
            return delegate.get(timeout, unit);
        } catch (TimeoutException e) {
            cancel(true);
            // 超时抛出异常阻止，继续执行
            DebugLog.logWarning(StringDecoder.decode("", "") + timeout + " " + unit.name());
            throw new ExecutionException(StringDecoder.decode("", "") + timeout + " " + unit.name(), null);
        }
    }
}
