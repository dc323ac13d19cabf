// Stand-in for a Google measurement script value under the short name the merged
// app.compat.CompatHelper (reduceArray/filterArray, library code no app path reaches) uses.
package com.google.android.gms.internal.measurement;

public class n_2 {
    /** The value as a boolean. */
    public Boolean zze() {
        return Boolean.FALSE;
    }
}
