/*
 * Turns an IBinder into a zzf. A null binder gives null, a same-process implementation found by
 * queryLocalInterface is returned directly, and any other binder is wrapped in a zzd proxy.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;

import app.util.StringDecoder;

public abstract class zze extends zzb implements zzf {

    public static zzf zza(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface(StringDecoder.decode(    "",
            ""));
        if (iface instanceof zzf) {
            return (zzf) iface;
        }
        return new zzd(binder);
    }

}
