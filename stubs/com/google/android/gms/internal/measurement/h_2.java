// Stand-in for the Google measurement script's callable value (see n_2): c calls it.
package com.google.android.gms.internal.measurement;

import java.util.List;

import scripting.ScriptContext;

public class h_2 extends n_2 {
    public n_2 c(ScriptContext scope, List<? extends n_2> args) {
        return null;
    }
}
