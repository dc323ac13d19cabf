// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.measurement.internal;

public class zzah {
    public zzpl d;

    /** The app id (app.task.DispatchRunnable, library-only). */
    public String b;
}
