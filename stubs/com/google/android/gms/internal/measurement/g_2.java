// Stand-in for the Google measurement script's number value (see n_2).
package com.google.android.gms.internal.measurement;

public class g_2 extends n_2 {
    public final Double value;

    public g_2(Double value) {
        this.value = value;
    }
}
