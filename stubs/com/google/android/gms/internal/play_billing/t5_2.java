// Stand-in for a Play Billing future's value setter: g.v(future, expected, value) sets the value
// once, c(future) completes it (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package com.google.android.gms.internal.play_billing;

public final class t5_2 {
    public static final Setter g = new Setter();

    private t5_2() {
    }

    public static void c(Object future) {
    }

    public static class Setter {
        public boolean v(Object future, Object expected, Object value) {
            return false;
        }
    }
}
