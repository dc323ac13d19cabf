// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package x0;

public class a2_2 {
    public y1_2 a;

    public int a() {
        return 0;
    }
}
