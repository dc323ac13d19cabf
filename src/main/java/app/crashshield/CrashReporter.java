/*
 * Keeps a weak, synchronized set of objects that have thrown. handleThrowable and its alias report
 * log the throwable and mark the object, while isObjectCrashing and its aliases isSuppressed and
 * isDisabled test the mark. Because the keys are weak, a marked object can still be
 * garbage-collected, and its mark disappears with it.
 */
package app.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The crash shield of the SDK-side handlers: a throwable caught in a shielded object (or class) is
 * logged and marks that object as crashing; from then on the callers skip its guarded code.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";
    /**
     * WeakHashMap compares keys with equals and hashCode, and synchronizedMap wraps every call so
     * several threads can mark and test at the same time.
     */
    private static final Map<Object, Boolean> crashing = Collections.synchronizedMap(new WeakHashMap<>());

    private CrashReporter() {
    }

    public static boolean isObjectCrashing(Object o) {
        return o != null && crashing.containsKey(o);
    }

    public static boolean isSuppressed(Object o) {
        return isObjectCrashing(o);
    }

    public static boolean isDisabled(Object o) {
        return isObjectCrashing(o);
    }

    public static void handleThrowable(Throwable t, Object o) {
        Log.e(TAG, "shielded " + o, t);
        // A null object is logged but not marked, so isObjectCrashing(null) always stays false.
        if (o != null) {
            crashing.put(o, Boolean.TRUE);
        }
    }

    public static void report(Throwable t, Object o) {
        handleThrowable(t, o);
    }
}
