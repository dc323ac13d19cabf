// Stand-in for a Google measurement (app-measurement SDK) internal (the install-referrer service proxy), named only by the library-only parts of app.task.DispatchRunnable, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

public class a0_2 extends c0_2 {
}
