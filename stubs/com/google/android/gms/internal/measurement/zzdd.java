// Stand-in for a Google measurement (app-measurement SDK) internal (the init parameters), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class zzdd {
    public long b;
    public Bundle e;
}
