// Stand-in for a Google measurement (app-measurement SDK) internal (a binder proxy base), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

public class x_2 {
    /** A new request parcel. */
    public Parcel a0() {
        return Parcel.obtain();
    }

    /** Sends the request; the stand-in has no service, so the reply is empty. */
    public Parcel Z(int code, Parcel data) {
        data.recycle();
        return Parcel.obtain();
    }
}
