/*
 * Checks that the proxy from zze.zza carries each call to a Binder stub and reads its typed reply,
 * and that a null binder gives null.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzeTest {

    @Test
    public void proxyCarriesEachCallToTheServiceBinder() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("");
                reply.writeNoException();
                // Code 1 answers with a string, code 2 echoes the int it was sent, and any other
                // code answers 1 only for 6.
                if (code == 1) {
                    reply.writeString("ad-id");
                } else if (code == 2) {
                    reply.writeInt(data.readInt());
                } else {
                    reply.writeInt(code == 6 ? 1 : 0);
                }
                return true;
            }
        };
        zzf proxy = zze.zza(service);
        assertEquals("ad-id", proxy.zzc());
        // zzd sees true only if its reply int is nonzero: code 6, or code 2 echoing a nonzero
        // argument.
        assertTrue(proxy.zzd());
        assertTrue(proxy.zze(true));
        assertNull(zze.zza(null));
    }
}
