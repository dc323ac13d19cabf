// Stand-in for a Play Billing internal under the short name the app's merged code uses: only the
// constant a (library code of the merged app.importer2.DatabaseImporter that no app path reaches).
package com.google.android.gms.internal.play_billing;

public final class f_2 {
    public static final int a = 0;

    private f_2() {
    }
}
