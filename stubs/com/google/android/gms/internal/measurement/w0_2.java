// Stand-in for a Google measurement (app-measurement SDK) internal (a listener registration task), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package com.google.android.gms.internal.measurement;

public class w0_2 implements Runnable {
    public w0_2(j1_2 client, g1 listener, int kind) {
    }

    @Override
    public void run() {
    }
}
