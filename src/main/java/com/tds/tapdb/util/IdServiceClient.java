/*
 * Binds to an external service, asks it for one string over a raw Binder transaction and returns
 * that string to a blocking caller. queryServiceId binds with an IdServiceConnection. When the
 * binder arrives, onServiceConnected hands the query to AsyncRunner; the reply is stored in a
 * volatile field and the connected flag is set. The caller returns the result at once if already
 * connected, otherwise waits on the connection object for up to 5000 ms and then returns whatever
 * result is stored, which is null if no reply has arrived.
 */
package com.tds.tapdb.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public class IdServiceClient {

    private static class IdServiceConnection implements ServiceConnection {
        /**
         * Both fields are volatile because callback or worker threads write them while the thread
         * in queryServiceId reads them.
         */
        private volatile boolean connected = false;
        private volatile String serviceResult;

        /**
         * Writes the interface token, sends transaction code 1 and reads back one string.
         * readException rethrows an exception the service wrote into the reply. The finally block
         * recycles both parcels even when transact throws.
         */
        private String queryRemoteString(IBinder iBinder) throws RemoteException {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringCodec.StringDecoder.decode("", ""));
                iBinder.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                return obtain2.readString();
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }

        public String getResult() {
            return this.serviceResult;
        }

        public boolean isConnected() {
            return this.connected;
        }

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
            DebugLog.logDebug(StringCodec.StringDecoder.decode("", ""));
            if (iBinder != null) {
                AsyncRunner.run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the query fails, serviceResult stays null, yet connected is still
                            // set to true below.
                            IdServiceConnection.this.serviceResult = IdServiceConnection.this.queryRemoteString(iBinder);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        DebugLog.logDebug(StringCodec.StringDecoder.decode("", ""));
                        IdServiceConnection.this.connected = true;
                    }
                }, this, 3000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // A disconnect also sets the flag and wakes the waiting caller, which then returns the
            // result, possibly null.
            this.connected = true;
            synchronized (this) {
                notifyAll();
            }
        }
    }

    public static String queryServiceId(Context context) {
        // The caller must be off the main thread, since this method can block for up to 5000 ms.
        Preconditions.checkArgumentWithMessage(Looper.myLooper() != Looper.getMainLooper(), StringCodec.StringDecoder.decode("", ""));
        Intent intent = new Intent(StringCodec.StringDecoder.decode("", ""));
        intent.setPackage(StringCodec.StringDecoder.decode("", ""));
        IdServiceConnection idServiceConnection = new IdServiceConnection();
        // Flag 1 is Context.BIND_AUTO_CREATE. A false return means no service could be bound, and
        // the method gives null.
        if (!context.bindService(intent, idServiceConnection, 1)) {
            DebugLog.logDebug(StringCodec.StringDecoder.decode("", ""));
            return null;
        }
        DebugLog.logDebug(StringCodec.StringDecoder.decode("", ""));
        if (idServiceConnection.isConnected()) {
            return idServiceConnection.getResult();
        }
        synchronized (idServiceConnection) {
            try {
                // wait requires the monitor, hence the synchronized block; the wait ends after
                // 5000 ms or on notifyAll. An interrupt is logged and gives null.
                idServiceConnection.wait(5000);
            } catch (InterruptedException e2) {
                DebugLog.logException(e2);
                return null;
            }
        }
        return idServiceConnection.getResult();
    }
}
