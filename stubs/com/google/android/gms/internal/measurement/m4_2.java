// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package com.google.android.gms.internal.measurement;

public class m4_2 {
    public m4_2(Object owner, String name, Object value, int kind) {
    }
}
