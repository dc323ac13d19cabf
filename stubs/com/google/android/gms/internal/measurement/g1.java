// Stand-in for a Google measurement (app-measurement SDK) internal (an event-listener wrapper), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

public class g1 {
    public final Object listener;

    public g1(Object listener) {
        this.listener = listener;
    }
}
