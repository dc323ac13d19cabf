// Stand-in for a Google measurement (app-measurement SDK) internal (parcel helpers), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class z_2 {
    public static void b(Parcel parcel, Bundle bundle) {
        parcel.writeBundle(bundle);
    }

    public static Object a(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
