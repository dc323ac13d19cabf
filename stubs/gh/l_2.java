// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package gh;

public class l_2 {
    public void writeLong(long value) {
    }

    public void a(char value) {
    }

    public void b(String text) {
    }

    public void d(String value) {
    }
}
