// Stand-in for Play Billing's billing-override service proxy: d0() gives the request parcel and c
// is the remote binder (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.Parcel;

public class g_2 {
    public IBinder c;

    public Parcel d0() {
        return Parcel.obtain();
    }
}
