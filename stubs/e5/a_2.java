// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package e5;

public class a_2 {
    public a_2(Object event, c_2 priority) {
    }
}
