// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package app.dispatch3;

public class j0_2 {
    public j0_2(Object owner, int kind) {
    }
}
