// Stand-in for the Facebook SDK's user-data store (obfuscated name), with what the library part
// app.common.support.CompatUtils.storeAttributes uses: e = the hashed values by key, a = the store,
// c = whether the store is initialised, b() = initialise, c(key, value) = the value normalised
// for hashing (trimmed, lower case). The stand-in keeps the values in memory only.
package w3;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class v_2 {
    public static final ConcurrentHashMap<String, String> e = new ConcurrentHashMap<>();
    public static final v_2 a = new v_2();
    public static final AtomicBoolean c = new AtomicBoolean(false);

    private v_2() {
    }

    public void b() {
        c.set(true);
    }

    public String c(String key, String value) {
        // The key is ignored here, while the SDK normalises some keys further, such as phone
        // numbers to digits.
        return value.trim().toLowerCase(Locale.ROOT);
    }
}
