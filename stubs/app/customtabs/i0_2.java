// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package app.customtabs;

public final class i0_2 {
    public static void l() {
    }
}
