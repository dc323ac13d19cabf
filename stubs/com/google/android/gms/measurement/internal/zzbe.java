// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzbe {
    public final Bundle b;

    public zzbe(Bundle bundle) {
        b = bundle;
    }

    public Bundle f() {
        return new Bundle(b);
    }
}
