// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package d6;

public class k_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
