// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package x0;

public class y1_2 {
    public Insets f(int typeMask) {
        return new Insets();
    }

    public static class Insets {
        public int a;
        public int b;
        public int c;
        public int d;
    }
}
