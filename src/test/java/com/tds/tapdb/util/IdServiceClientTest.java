/*
 * Checks that IdServiceClient binds to a service, makes a Binder transaction and returns the
 * string reply, and that it refuses to run on the main thread. The query waits while binding, so
 * the test runs it on a worker thread and keeps idling the main looper, where bind callbacks are
 * delivered, until the query finishes.
 */
package com.tds.tapdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdServiceClientTest {

    @Test
    public void serviceIdIsFetchedFromTheBoundServiceOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString(code == 1 ? "service-id" : null);
                return true;
            }
        };
        // Any bind to this component receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor", "IdService"), service);
        // Called from the test thread, which Robolectric treats as the main thread, the query
        // throws.
        assertThrows(IllegalArgumentException.class, () -> IdServiceClient.queryServiceId(app));

        FutureTask<String> query = new FutureTask<>(() -> IdServiceClient.queryServiceId(app));
        new Thread(query).start();
        // Without idling, the connection callback never runs and the worker can't get the binder;
        // the 5 ms sleep keeps the loop from spinning.
        while (!query.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("service-id", query.get());
    }
}
