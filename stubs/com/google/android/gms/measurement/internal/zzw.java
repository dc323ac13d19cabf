// Stand-in for a Google measurement (app-measurement SDK) internal (the app receiver), named only by the library-only parts of app.task.DispatchRunnable and app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package com.google.android.gms.measurement.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class zzw extends BroadcastReceiver {
    /** The measurement service it belongs to (library-only app.dispatch3.TaskRunner type 24). */
    public app.measurement.MeasurementHost a;

    public zzw(Object scion) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
