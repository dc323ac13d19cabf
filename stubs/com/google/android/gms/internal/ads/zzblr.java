// Stand-in for Google Mobile Ads initialization callback (zzblr), named only by androidx.lifecycle.x_2 (library-only case 4), which no app path runs: just the members used there.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public class zzblr {
    public void zzb(List statuses) throws RemoteException {
    }
}
