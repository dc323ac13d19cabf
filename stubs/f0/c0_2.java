// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package f0;

public class c0_2 {
    public void l(Object event, Object options) {
    }
}
