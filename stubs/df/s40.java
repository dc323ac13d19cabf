// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package df;

public class s40 {
    public s40(int kind) {
    }
}
