// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.measurement.internal;

public class zzbg {
    public final String b;
    public final zzbe c;
    public final String d;
    public final long e;

    public zzbg(String name, zzbe params, String origin, long timestamp) {
        b = name;
        c = params;
        d = origin;
        e = timestamp;
    }
}
