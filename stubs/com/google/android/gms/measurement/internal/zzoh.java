// Stand-in for a Google measurement (app-measurement SDK) internal (a trigger URI), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.measurement.internal;

public class zzoh {
    public String b;
}
