// Stand-in for a Google measurement (app-measurement SDK) internal (the install-referrer service interface), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

public class c0_2 extends x_2 {
}
