// Stand-in for AndroidX ViewCompat's view-property registry (obfuscated; its map is only read, by
// com.torrefen.AStatistics).
package viewsupport;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
