/*
 * Because asBinder returns the object itself, one object serves both as the Binder that crosses
 * processes and as its interface.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Base of the service-side stub: a local Binder that is its own interface. */
public class zzb extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

}
