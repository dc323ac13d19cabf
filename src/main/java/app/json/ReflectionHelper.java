/*
 * A static-only utility; the private constructor prevents instances.
 */
package app.json;

import app.decode.DecodeContext;

import org.json.JSONObject;

/**
 * Key tests for server replies read with a DecodeContext.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    /** True when the reply object holds the key. */
    public static boolean hasKey(DecodeContext context, JSONObject object, String key) {
        // The answer comes from JSONObject.has, so a key mapped to JSON null still counts as
        // present.
        return object.has(key);
    }
}
