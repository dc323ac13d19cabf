// Stand-in for a Google measurement (app-measurement SDK) internal (the measurement SDK client), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class j1_2 {
    public final ArrayList<Object> c = new ArrayList<>();
    public Service f;

    public void a(Runnable task) {
        task.run();
    }

    public static class Service {
        public void registerOnMeasurementEventListener(g1 listener) {
        }
    }
}
