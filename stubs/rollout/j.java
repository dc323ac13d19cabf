// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package rollout;

public interface j {
    void a(z9.i_2 source, int value);
}
