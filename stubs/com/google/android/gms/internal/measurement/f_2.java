// Stand-in for the Google measurement script's failure value (type only; see n_2).
package com.google.android.gms.internal.measurement;

public class f_2 extends n_2 {
}
