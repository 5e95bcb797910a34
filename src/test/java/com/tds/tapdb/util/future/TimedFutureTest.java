/*
 * Checks that TimedFuture.get waits on the wrapped future only for its set time. A task that never
 * runs times out, gets cancelled and surfaces as ExecutionException, while a finished task gives
 * its value at once.
 */
package com.tds.tapdb.util.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimedFutureTest {

    @Test
    public void getGivesUpAfterTheDefaultTimeoutAndCancels() throws Exception {
        // Never run, so get can only time out.
        FutureTask<String> never = new FutureTask<>(() -> "late");
        TimedFuture<String> timed = new TimedFuture<>(never, 20, TimeUnit.MILLISECONDS);
        // The timeout surfaces as ExecutionException, not TimeoutException.
        assertThrows(ExecutionException.class, timed::get);
        assertTrue(never.isCancelled());

        FutureTask<String> done = new FutureTask<>(() -> "value");
        // Running the task before wrapping it means get returns without waiting.
        done.run();
        assertEquals("value", new TimedFuture<String>(done, 20, TimeUnit.MILLISECONDS).get());
    }
}
