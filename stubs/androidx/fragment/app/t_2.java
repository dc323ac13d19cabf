// Stand-in for an AndroidX internal (obfuscated name; the exception thrown for an unknown load state), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package androidx.fragment.app;

public class t_2 extends IllegalStateException {
    public t_2() {
    }
}
