// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class zzdsr {
    public Map<String, String> zzd() {
        return new HashMap<>();
    }

    public void zzb(Map<String, String> params) {
    }
}
