// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public class b_2 {
    public final String a;
    public final long b;
    public final Map c;

    public b_2(String name, long timestamp, Map params) {
        a = name;
        b = timestamp;
        c = params;
    }
}
