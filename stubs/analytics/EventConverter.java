// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.b_2;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzbg;

import java.util.HashMap;

public class EventConverter {
    public static HashMap bundleToMap(Bundle bundle, boolean withLists) {
        HashMap map = new HashMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    public static zzbg toEvent(b_2 event) {
        return new zzbg(event.a, new zzbe(new Bundle()), "app", event.b);
    }
}
