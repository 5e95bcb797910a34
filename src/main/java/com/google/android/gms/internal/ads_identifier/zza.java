/*
 * Wraps a remote IBinder as a client-side proxy. Subclasses get a request Parcel from zza() with
 * the interface token already written, add their arguments, and pass it to zzb(int, Parcel), which
 * performs the transaction and returns the reply for the subclass to read.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.util.StringDecoder;

public class zza implements IInterface {

    /**
     * Remote binder that every transaction goes through; asBinder returns it unchanged.
     */
    private final IBinder zza;

    /**
     * Interface token written first into every request Parcel.
     */
    private final String zzb;

    protected zza(IBinder binder, String descriptor) {
        this.zza = binder;
        // The descriptor argument is not used; the interface token is always the decoded constant.
        this.zzb = StringDecoder.decode(    "",
            "");
    }

    @Override
    public final IBinder asBinder() {
        return zza;
    }

    protected final Parcel zza() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(zzb);
        return parcel;
    }

    /**
     * The request Parcel is recycled here in every case, so callers must not touch it afterwards.
     * On success the caller owns the reply and must recycle it. If transact or readException
     * throws a RuntimeException, the reply is recycled before the exception is rethrown.
     */
    protected final Parcel zzb(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            zza.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

}
