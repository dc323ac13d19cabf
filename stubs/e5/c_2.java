// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder and androidx.activity.q_2 (case 11) use; no app path reaches them.
package e5;

public enum c_2 {
    DEFAULT,
    HIGHEST
}
