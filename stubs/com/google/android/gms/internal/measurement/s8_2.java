// Stand-in for a Google measurement (app-measurement SDK) internal (a flag check), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

public class s8_2 {
    public static void a() {
    }
}
