// Stand-in for a library internal (its debug flag, off), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package config;

public class DebugFlags {
    public static boolean enabled;
}
