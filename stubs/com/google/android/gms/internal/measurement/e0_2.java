// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.internal.measurement;

public class e0_2 {
    public holders.ErrorTaskHolder c;

    public boolean a(b_2 event) {
        return false;
    }
}
