// Stand-in for a Google measurement script callback (see n_2, h_2).
package com.google.android.gms.internal.measurement;

public class m_2 extends h_2 {
}
