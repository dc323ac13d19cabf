// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.internal.measurement;

public class n0_2 {

    /** Delivers a result bundle (app.task.DispatchRunnable, library-only). */
    public void zzb(Object result) {
    }
}
