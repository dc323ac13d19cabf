// Stand-in for a Google Mobile Ads remote callback (zzbwh), named only by androidx.lifecycle.x_2 (library-only case 5), which no app path runs: just the members used there.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzbwh {
    public void zzf(int error) throws RemoteException {
    }
}
