/*
 * A value written by zza(parcel, value) is read back by zzb(parcel) at the same position, so reads
 * must follow the order of the writes.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/** Parcel helpers: a boolean travels as an int, non-zero meaning true. */
public final class zzc {

    private zzc() {
    }

    public static boolean zzb(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void zza(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

}
