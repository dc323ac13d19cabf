// Stand-in for AndroidX ViewCompat internals (x0.x0_2), named only by androidx.lifecycle.x_2 (library-only case 6) and app.listeners.StatisticsTask, which no app path runs: just the members used there.
package x0;

import java.util.WeakHashMap;

public class x0_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
