// Stand-in for a Play Billing future completer (a, b, c its parts, d whether it was set; b.c the
// future's delegate) (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package com.google.android.gms.internal.play_billing;

public class u5_2 {
    public Object a;
    public Future b;
    public Object c;
    public boolean d;

    public static class Future {
        public Object c;
    }
}
