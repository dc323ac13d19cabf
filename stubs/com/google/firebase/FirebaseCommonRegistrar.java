// Stand-in for Firebase's common registrar named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    /** The value with spaces and slashes made underscores. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
