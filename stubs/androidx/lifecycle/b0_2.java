// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package androidx.lifecycle;

public interface b0_2<T> {
    void b(T o);
}
