/*
 * Every method can throw RemoteException, which a Binder proxy raises when the call into the other
 * process fails.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/** The advertising-id service interface: the id, the tracking flag, and setting that flag. */
public interface zzf extends IInterface {

    String zzc() throws RemoteException;

    boolean zzd() throws RemoteException;

    boolean zze(boolean val) throws RemoteException;

}
