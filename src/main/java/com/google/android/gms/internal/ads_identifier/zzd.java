/*
 * Client proxy that issues three fixed binder calls through zza's helpers. Each call reads one
 * result from the reply and recycles the reply before returning.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.util.StringDecoder;

public final class zzd extends zza implements zzf {

    zzd(IBinder iBinder) {
        super(iBinder, StringDecoder.decode(    "",
            ""));
    }

    @Override
    public final String zzc() throws RemoteException {
        // Transaction code 1 carries only the interface token, and its reply holds a single
        // string.
        Parcel reply = zzb(1, zza());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean zzd() throws RemoteException {
        // Transaction code 6 sends only the token, and its boolean result comes from zzc.zzb on
        // the reply.
        Parcel reply = zzb(6, zza());
        boolean allowed = zzc.zzb(reply);
        reply.recycle();
        return allowed;
    }

    @Override
    public final boolean zze(boolean val) throws RemoteException {
        Parcel data = zza();
        // The argument is not forwarded; true is always written.
        zzc.zza(data, true);
        // Transaction code 2; the reply is recycled only after its result has been read.
        Parcel reply = zzb(2, data);
        boolean changed = zzc.zzb(reply);
        reply.recycle();
        return changed;
    }

}
